/*
 * Feeds a ViewPager from a grid of ImageViews whose row index is always 0 or 1. It reports an
 * endless page count and maps each page position back into the grid, adding that view in
 * instantiateItem and removing the same view in destroyItem.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

public class ADPagerAdapter extends PagerAdapter {
    /**
     * Needs at least two rows and columnCount columns, since the row index is position /
     * columnCount % 2.
     */
    private ImageView[][] mImageViews=null;
	private int columnCount; //表示是单行还是多行
    public ADPagerAdapter(ImageView[][] mImageViews,int columnCount) {
		this.mImageViews = mImageViews;
		this.columnCount=columnCount;
	}
    @Override
    public int getCount() {
	// Returning MAX_VALUE makes paging effectively endless. A position maps to row position /
	// columnCount % 2 and column position % columnCount; for example, with 3 columns, position 7
	// gives row 0 and column 1.
	return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
	// instantiateItem returns the ImageView itself as the page key, so comparing by identity is
	// enough.
	return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    	// With one column the column index is always 0 and the row alternates with position, so
    	// positions 4 and 5 give rows 0 and 1.
    	if(columnCount==1){
    		 ((ViewPager) container).removeView(mImageViews[position / columnCount % 2][0]);	
    	}
    	else{
    		((ViewPager) container).removeView(mImageViews[position / columnCount % 2][position % columnCount]);	
    	}
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
		ImageView view;
		if (columnCount == 1) {
			view = mImageViews[position / columnCount % 2][0];
			((ViewPager) container).addView(view, 0);
		} else {
			((ViewPager) container).addView(mImageViews[position / columnCount % 2][position % columnCount], 0);
			view = mImageViews[position / columnCount % 2][position % columnCount];
		}
		return view;
	
	}
}
