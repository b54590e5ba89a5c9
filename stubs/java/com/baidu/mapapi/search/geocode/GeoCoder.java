/*
 * Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode): the search that
 * turns addresses into positions and back. The app only declares one and never searches, so
 * none of its search members are here.
 */
package com.baidu.mapapi.search.geocode;

/** Geocoding search; answers go to an {@link OnGetGeoCoderResultListener}. */
public class GeoCoder {

    private GeoCoder() {
    }
}
