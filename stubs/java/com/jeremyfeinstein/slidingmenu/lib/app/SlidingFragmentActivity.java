/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity (the variant built on the
 * support library's FragmentActivity): an activity whose content sits above a sliding menu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Once a menu is set with {@link #setBehindContentView}, the activity's content moves into the
 * {@link SlidingMenu}.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;
    private boolean mAttached;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    /** Inflates the layout and sets it as the menu behind the content. */
    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /** Sets the menu behind the content, moving the current content into the sliding menu. */
    public void setBehindContentView(View view) {
        mSlidingMenu.setMenu(view);
        if (!mAttached) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                mSlidingMenu.getContent().addView(child);
            }
            content.addView(mSlidingMenu, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mAttached = true;
        }
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }
}
