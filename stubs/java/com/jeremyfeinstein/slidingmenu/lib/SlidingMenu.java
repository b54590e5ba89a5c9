/*
 * Stand-in for Jeremy Feinstein's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib):
 * a view group holding the menu behind the content; showing the menu slides the content
 * aside. Only the members this app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a menu (behind) and the content (above). When the menu shows, the content slides to
 * the right and leaves the behind offset of it visible; a tap on that part closes the menu.
 */
public class SlidingMenu extends FrameLayout {

    /** The menu slides in from the left. */
    public static final int LEFT = 0;
    /** Only a drag from the screen's margin opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;

    private final FrameLayout mAbove;
    private View mMenu;
    private boolean mShowing;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadowDrawable;

    public SlidingMenu(Context context) {
        super(context);
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /** Puts the menu view behind the content; it stays hidden until the menu shows. */
    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = mBehindOffset;
        addView(menu, 0, params);
        menu.setVisibility(mShowing ? VISIBLE : GONE);
    }

    /** The view group that holds the content. */
    public ViewGroup getContent() {
        return mAbove;
    }

    /** The menu always slides in from the left; the mode isn't kept. */
    public void setMode(int mode) {
    }

    /** The menu opens only through {@link #showMenu} and {@link #toggle}; the mode isn't kept. */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /** The width of the content left in sight while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        if (mMenu != null) {
            ((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
            mMenu.requestLayout();
        }
        placeContent();
    }

    /** The menu shows and hides at once, without fading; ignored. */
    public void setFadeEnabled(boolean enabled) {
    }

    /** Ignored, as {@link #setFadeEnabled}. */
    public void setFadeDegree(float degree) {
    }

    /** The menu doesn't scroll behind the content; ignored. */
    public void setBehindScrollScale(float scale) {
    }

    public void showMenu() {
        setShowing(true);
    }

    public void showContent() {
        setShowing(false);
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    /** Shows the menu if the content shows, and the content if the menu shows. */
    public void toggle() {
        toggle(true);
    }

    /** As {@link #toggle()}; the change is immediate whether animated or not. */
    public void toggle(boolean animate) {
        setShowing(!mShowing);
    }

    private void setShowing(boolean showing) {
        mShowing = showing;
        if (mMenu != null) {
            mMenu.setVisibility(showing ? VISIBLE : GONE);
        }
        placeContent();
        invalidate();
    }

    private void placeContent() {
        mAbove.setTranslationX(mShowing ? Math.max(0, getWidth() - mBehindOffset) : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeContent();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowing && mShadowDrawable != null && mShadowWidth > 0) {
            int edge = (int) mAbove.getTranslationX();
            mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mShowing && ev.getX() >= mAbove.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mShowing) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return true;
    }
}
