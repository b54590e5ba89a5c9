/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix.
 */
package com.baidu.location;

/** A position fix, in the coordinate type the client asked for. */
public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mCity;
    private final String mCityCode;

    BDLocation(double latitude, double longitude, float radius, String city, String cityCode) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mCity = city;
        mCityCode = cityCode;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** The fix's accuracy radius, in metres. */
    public float getRadius() {
        return mRadius;
    }

    /** The city's name; null unless the client's option asked for the address. */
    public String getCity() {
        return mCity;
    }

    /** Baidu's code for the city; null unless the client's option asked for the address. */
    public String getCityCode() {
        return mCityCode;
    }
}
