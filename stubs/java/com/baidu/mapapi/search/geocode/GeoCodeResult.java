/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode): the
 * answer to an address-to-position search.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** The position found for an address. */
public class GeoCodeResult extends SearchResult {

    private LatLng mLocation;

    public LatLng getLocation() {
        return mLocation;
    }
}
