/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): an icon pinned to a point
 * on the map, its bottom centre at the point.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map, as its {@link MarkerOptions} described it. */
public final class Marker extends Overlay {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final String mTitle;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, String title) {
        mPosition = position;
        mIcon = icon;
        mZIndex = zIndex;
        mTitle = title;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }
}
