/*
 * Binds a list of ad entries to list rows and holds back image loading while the list is
 * scrolling. The constructor makes the adapter the list's scroll listener; onScrollStateChanged
 * keeps isScrollIdle current, and bindView starts an asynchronous picture load only when that flag
 * is true. When scrolling stops the adapter calls notifyDataSetChanged, so the visible rows are
 * bound again and their pictures are requested then.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfo;
import com.ralreno.palmbusinesshall4imbtvn.util.AsycnBitmapLoader;

import java.util.ArrayList;

/**
 * APP广告信息
 */
public class MoreAdAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private Context context;
    private ArrayList<AdInfo> arrayList = new ArrayList<AdInfo>();
    private ListView listView;
    /**
     * Starts true so the first layout loads pictures; touch scrolling or flinging sets it false,
     * and the idle state sets it back to true.
     */
    private boolean isScrollIdle = true;

    public MoreAdAdapter(Context context, ArrayList<AdInfo> arrayList, ListView listView) {
        this.context = context;
        this.arrayList = arrayList;
        this.listView = listView;
        // A ListView holds one scroll listener, so this replaces any listener set on the list
        // before the adapter was built.
        listView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.item_lv_ad, null);
            ViewHolder vh = new ViewHolder();
            vh.iv_item_ad = (ImageView) v.findViewById(R.id.iv_item_ad);
            vh.tv_item_ad_title = (TextView) v.findViewById(R.id.tv_item_ad_title);
            v.setTag(vh);
        }
        bindView(i, v.getTag());
        return v;
    }

    protected void bindView(int i, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.tv_item_ad_title.setText(arrayList.get(i).getPosterName());
        int result;
        String adPicUrl = arrayList.get(i).getPhotoName();
        // result ends as 1 only when the URL is non-null and not empty; null or "" give 0 and skip
        // the load.
        result = adPicUrl != null ? 1 : 0;
        result &= !("".equals(adPicUrl)) ? 1 : 0;
        if (result != 0 && isScrollIdle) {
            // A new loader is made on each bind; the callback receives the ImageView passed in and
            // puts the loaded bitmap into it.
            AsycnBitmapLoader bitmapLoader = new AsycnBitmapLoader(context);
            bitmapLoader.loadBitmap(vh.iv_item_ad, adPicUrl, new AsycnBitmapLoader.ImageCallback() {
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    static class ViewHolder {

        public ImageView iv_item_ad;
        public TextView tv_item_ad_title;

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case OnScrollListener.SCROLL_STATE_IDLE:     //当屏幕停止滚动时
                isScrollIdle = true;
                notifyDataSetChanged();
                break;
            case OnScrollListener.SCROLL_STATE_FLING:   //由于用户的操作，屏幕产生惯性滑动时
                isScrollIdle = false;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  //用户触摸屏幕滚动时
                isScrollIdle = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
