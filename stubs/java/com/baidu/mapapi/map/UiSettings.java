/*
 * Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map): which touch gestures the
 * map answers.
 */
package com.baidu.mapapi.map;

/** The map's gesture switches; this map neither tilts nor rotates, so they change nothing. */
public class UiSettings {

    UiSettings() {
    }

    /** Two-finger tilting of the map. */
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    /** Two-finger rotating of the map. */
    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
