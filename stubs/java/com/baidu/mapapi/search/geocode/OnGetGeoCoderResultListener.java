/*
 * Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener
 * (com.baidu.mapapi.search.geocode): receives a GeoCoder's answers.
 */
package com.baidu.mapapi.search.geocode;

/** Told of each geocoding answer. */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
