/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something drawn on the map.
 */
package com.baidu.mapapi.map;

/** An item on the map, made by {@link BaiduMap#addOverlay}. */
public abstract class Overlay {

    int mZIndex;

    /** Overlays with a higher zIndex are drawn over those with a lower one. */
    public int getZIndex() {
        return mZIndex;
    }
}
