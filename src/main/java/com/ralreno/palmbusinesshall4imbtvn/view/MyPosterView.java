/*
 * ViewPager that shows one ImageView per BitmapDrawable and reports taps by page index. setData
 * replaces the images and listener, installs a fresh adapter and restarts the optional
 * auto-advance. playTask moves one page forward, wrapping to 0, and reposts itself on the same
 * Handler until setData or detachment removes it.
 */
package com.ralreno.palmbusinesshall4imbtvn.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 海报控件：每页一张图片，点击回调所在序号，可自动轮播
 */
public class MyPosterView extends ViewPager {

	/**
	 * An empty array keeps getCount at 0 before setData.
	 */
	private BitmapDrawable[] images = new BitmapDrawable[0];
	private MyPosterOnClick onClick;
	private long interval;
	private Handler handler = new Handler();
	private Runnable playTask = new Runnable() {
		@Override
		public void run() {
			// With 0 or 1 image the page stays put, but the task keeps rescheduling itself.
			if (images.length > 1) {
				// With 3 images, page 2 moves to page 0.
				setCurrentItem((getCurrentItem() + 1) % images.length);
			}
			handler.postDelayed(this, interval);
		}
	};

	public MyPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param images   海报图片
	 * @param onClick  点击回调
	 * @param autoPlay 是否自动轮播
	 * @param seconds  轮播间隔(秒)
	 */
	public void setData(BitmapDrawable[] images, MyPosterOnClick onClick, boolean autoPlay, int seconds) {
		this.images = images;
		this.onClick = onClick;
		setAdapter(new PosterAdapter());
		// Removing any pending run first keeps at most one playTask queued when setData is called
		// again.
		handler.removeCallbacks(playTask);
		if (autoPlay) {
			// Multiplying by 1000L computes in long: 5 seconds gives 5000 ms.
			interval = seconds * 1000L;
			handler.postDelayed(playTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends the repost loop; attaching again does not restart it until setData is called.
		handler.removeCallbacks(playTask);
	}

	private class PosterAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageDrawable(images[position]);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The onClick field is read at tap time, so the listener from the latest
					// setData is used, with the position captured for this page.
					onClick.onMyclick(position);
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
