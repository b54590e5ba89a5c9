/*
 * Stand-in for the Baidu map SDK's MyLocationData (com.baidu.mapapi.map): the user's position
 * as the map's location layer shows it.
 */
package com.baidu.mapapi.map;

/** A position fix for the location layer. */
public class MyLocationData {

    public final double latitude;
    public final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {

        private double mLatitude;
        private double mLongitude;

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        /** The fix's accuracy radius, in metres; the layer draws no accuracy circle here. */
        public Builder accuracy(float accuracy) {
            return this;
        }

        /** The heading, clockwise from north; the layer draws no heading here. */
        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(mLatitude, mLongitude);
        }
    }
}
