/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change to the
 * map's centre and/or zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of map status; made by {@link MapStatusUpdateFactory}. */
public final class MapStatusUpdate {

    private final LatLng mTarget;
    private final float mZoom;

    /** @param target the new centre, or null to keep it; zoom the new level, or NaN to keep it */
    MapStatusUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    MapStatus applyTo(MapStatus status, float minZoom, float maxZoom) {
        LatLng target = mTarget != null ? mTarget : status.target;
        float zoom = Float.isNaN(mZoom) ? status.zoom : Math.max(minZoom, Math.min(maxZoom, mZoom));
        return new MapStatus(target, zoom);
    }
}
