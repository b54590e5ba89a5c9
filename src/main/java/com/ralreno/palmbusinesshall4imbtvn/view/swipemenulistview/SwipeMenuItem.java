/*
 * Appearance of one menu button: title, title colour, title size in sp, background drawable and
 * width in pixels, read by SwipeMenuLayout when it builds the button's TextView.
 */
package com.ralreno.palmbusinesshall4imbtvn.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮
 */
public class SwipeMenuItem {

	private Context context;
	private String title;
	private Drawable background;
	private int titleColor = Color.WHITE;
	/** 文字大小(sp) */
	private int titleSize = 16;
	/** 宽度(px) */
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** @param resId 背景颜色或图片的资源id */
	public void setBackground(int resId) {
		// The drawable is resolved right away from the stored context; an unknown id throws
		// Resources.NotFoundException.
		this.background = context.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleColor() {
		return titleColor;
	}
}
