/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): the map shown by a
 * MapView, with its status, overlays, info window and location layer.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The map of one {@link MapView}; get it with {@link MapView#getMap()}. */
public class BaiduMap {

    /** Told when the user taps a marker. */
    public interface OnMarkerClickListener {
        /** @return true if the tap was handled */
        boolean onMarkerClick(Marker marker);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    /** Starts centred on Beijing at city level. */
    private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private OnMarkerClickListener mMarkerClickListener;
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled;
    private MyLocationData mLocationData;
    private MyLocationConfiguration mLocationConfiguration;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.applyTo(mStatus, MIN_ZOOM, MAX_ZOOM);
        mMapView.refresh();
    }

    /** As {@link #setMapStatus}; the map moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Adds the described overlay to the map and returns it (a {@link Marker} for marker options). */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        mOverlays.add(overlay);
        mMapView.refresh();
        return overlay;
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(mOverlays);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        mOverlays.clear();
        hideInfoWindow();
        mMapView.refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** Hands a tap on the marker to the marker click listener; false if none handled it. */
    public boolean performMarkerClick(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    /** Shows the info window's view over the map, in place of any shown before. */
    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        mMapView.showInfoWindowView(infoWindow.mView);
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.mView);
            mInfoWindow = null;
        }
    }

    InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    /** Turns the layer that shows the user's position on or off. */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mMapView.refresh();
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /** Sets the user's position; in FOLLOWING mode the map centres on it. */
    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        follow();
        mMapView.refresh();
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    /** Sets how the location layer shows the position; in FOLLOWING mode the next fix centres the map. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
        mMapView.refresh();
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return mLocationConfiguration;
    }

    private void follow() {
        if (mLocationData != null && mLocationConfiguration != null
                && mLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            mStatus = new MapStatus(new LatLng(mLocationData.latitude, mLocationData.longitude), mStatus.zoom);
        }
    }
}
