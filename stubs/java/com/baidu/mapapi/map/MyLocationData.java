/*
 * Stand-in for the Baidu map SDK's MyLocationData (com.baidu.mapapi.map): the user's position
 * as the map's location layer shows it.
 */
package com.baidu.mapapi.map;

/** A position fix for the location layer. */
public class MyLocationData {

    public final double latitude;
    public final double longitude;
    /** The fix's accuracy radius, in metres. */
    public final float accuracy;
    /** The heading, clockwise from north, 0-360 degrees. */
    public final float direction;

    MyLocationData(double latitude, double longitude, float accuracy, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.direction = direction;
    }

    public static class Builder {

        private double mLatitude;
        private double mLongitude;
        private float mAccuracy;
        private float mDirection;

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            mAccuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            mDirection = direction;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(mLatitude, mLongitude, mAccuracy, mDirection);
        }
    }
}
