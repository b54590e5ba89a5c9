/*
 * Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map): which touch gestures the
 * map answers.
 */
package com.baidu.mapapi.map;

/** The map's gesture switches. */
public class UiSettings {

    private boolean mOverlookingGestures = true;
    private boolean mRotateGestures = true;

    UiSettings() {
    }

    /** Two-finger tilting of the map. */
    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlookingGestures = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return mOverlookingGestures;
    }

    /** Two-finger rotating of the map. */
    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGestures;
    }
}
