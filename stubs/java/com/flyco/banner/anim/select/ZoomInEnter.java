/*
 * Stand-in for the Flyco banner library's ZoomInEnter (com.flyco.banner.anim.select): the selection
 * animation a banner plays on its selected indicator dot. Only what SimpleImageBanner uses.
 */
package com.flyco.banner.anim.select;

import android.view.View;

public class ZoomInEnter {

    /** 动画时长(ms) */
    private long duration = 200;

    public ZoomInEnter() {
    }

    /** 将view从原大小放大到1.5倍 */
    public void playOn(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.animate().scaleX(1.5f).scaleY(1.5f).setDuration(duration).start();
    }
}
