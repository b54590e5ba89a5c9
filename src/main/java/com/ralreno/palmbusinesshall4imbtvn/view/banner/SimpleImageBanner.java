/*
 * RelativeLayout holding a ViewPager of images loaded from each BannerItem's imgUrl and a row of
 * indicator dots along the bottom. setSource replaces the list, adapter and dots, then selects
 * page 0. Page changes recolour the dots through selectIndicator and, when an animation class is
 * set, animate the selected dot. startScroll runs a Handler loop that advances one page every 5 s,
 * wrapping to the first, until the view is detached. When imgWidth and imgHeight are both
 * positive, onMeasure fixes the height to the image's aspect ratio.
 */
package com.ralreno.palmbusinesshall4imbtvn.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图片轮播：每页一张BannerItem图片，底部指示点，startScroll后自动翻页
 */
public class SimpleImageBanner extends RelativeLayout {

	/** 自动翻页间隔(ms) */
	private static final long SCROLL_PERIOD = 5000;

	/** 图片原始宽高，高度按宽度等比计算 */
	public int imgWidth, imgHeight;

	private ViewPager viewPager;
	private LinearLayout ll_indicators;
	/**
	 * Empty until setSource, so scrollTask changes nothing before then.
	 */
	private List<BannerItem> list = new ArrayList<BannerItem>();
	/**
	 * When null, dots only change background with no animation.
	 */
	private Class<? extends ZoomInEnter> selectAnimClass;

	private Handler handler = new Handler();
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (list.size() > 1) {
				// With 4 items, page 3 wraps to page 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
			}
			handler.postDelayed(this, SCROLL_PERIOD);
		}
	};

	public SimpleImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The pager and the dot row are built in code and stacked in this RelativeLayout, with the
		// dots added second so they draw over the pager.
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ll_indicators = new LinearLayout(context);
		ll_indicators.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		// Dots sit centred horizontally, 8 dp above the bottom edge.
		lp.bottomMargin = dp2px(8);
		addView(ll_indicators, lp);

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
	}

	/** 设置选中指示点的动画类 */
	public SimpleImageBanner setSelectAnimClass(Class<? extends ZoomInEnter> selectAnimClass) {
		this.selectAnimClass = selectAnimClass;
		return this;
	}

	/** 设置轮播数据，回到第一页 */
	public SimpleImageBanner setSource(List<BannerItem> source) {
		// The list is kept by reference, not copied.
		list = source;
		viewPager.setAdapter(new BannerPagerAdapter());

		ll_indicators.removeAllViews();
		// One 6 dp dot per item with 4 dp on each side; its background is set in selectIndicator.
		for (int i = 0; i < list.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp2px(6), dp2px(6));
			lp.leftMargin = lp.rightMargin = dp2px(4);
			ll_indicators.addView(dot, lp);
		}
		viewPager.setCurrentItem(0);
		// Called directly so the dots are coloured even if onPageSelected does not fire when the
		// pager is already on page 0.
		selectIndicator(0);
		return this;
	}

	/** 开始自动翻页，重复调用只保留一个计时 */
	public void startScroll() {
		// Removing first keeps a single pending scrollTask however often this is called.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, SCROLL_PERIOD);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With imgWidth 750, imgHeight 300 and a measured width of 1080, the height becomes 300 ×
		// 1080 / 750 = 432, set as EXACTLY.
		if (imgWidth > 0 && imgHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (imgHeight * width * 1.0f / imgWidth),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop; startScroll must run again for scrolling to resume after reattachment.
		handler.removeCallbacks(scrollTask);
	}

	private void selectIndicator(int position) {
		for (int i = 0; i < ll_indicators.getChildCount(); i++) {
			View dot = ll_indicators.getChildAt(i);
			// Cancelling any running animation and resetting scale returns a previously animated
			// dot to normal size before recolouring.
			dot.animate().cancel();
			dot.setScaleX(1f);
			dot.setScaleY(1f);
			dot.setBackgroundResource(i == position ? R.drawable.banner_dot_selected : R.drawable.banner_dot_normal);
		}
		// The bound check skips animation when position has no dot, for example an empty list
		// after setSource selects 0.
		if (selectAnimClass != null && position < ll_indicators.getChildCount()) {
			try {
				// newInstance needs an accessible no-argument constructor; failures are printed
				// and the dot keeps its new colour without animation.
				selectAnimClass.newInstance().playOn(ll_indicators.getChildAt(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private int dp2px(float dp) {
		// Converts dp to pixels rounded to nearest: 6 dp at density 2.75 is 16.5 + 0.5, which
		// gives 17.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each page fills the pager, and FIT_XY stretches the image to that size.
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// 加载中/失败时显示empty_photo(IMBTVNApplication中的默认配置)
			ImageLoader.getInstance().displayImage(list.get(position).imgUrl, iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
