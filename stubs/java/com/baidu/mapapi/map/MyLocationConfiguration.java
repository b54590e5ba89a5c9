/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the
 * map's location layer shows the user's position.
 */
package com.baidu.mapapi.map;

/** The location layer's mode and icon. */
public class MyLocationConfiguration {

    /** What the map does with a new position. */
    public enum LocationMode {
        /** Shows the position only. */
        NORMAL,
        /** Also centres the map on it. */
        FOLLOWING
    }

    public final LocationMode locationMode;
    /** The icon at the user's position; null for the layer's own dot. */
    public final BitmapDescriptor customMarker;

    /** The layer draws no heading here, so enableDirection is ignored. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.customMarker = customMarker;
    }
}
