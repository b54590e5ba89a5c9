/*
 * Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map): a view shown over the
 * map at a point, such as a marker's details.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** A view shown centred above a point; shown by {@link BaiduMap#showInfoWindow}. */
public class InfoWindow {

    final View mView;
    final LatLng mPosition;
    final int mYOffset;

    /**
     * @param yOffset pixels from the point to the view's bottom edge; negative moves it up
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        mView = view;
        mPosition = position;
        mYOffset = yOffset;
    }
}
