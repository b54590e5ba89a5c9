/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix.
 */
package com.baidu.location;

/** A position fix, in the coordinate type the client asked for. */
public class BDLocation {

    /** Result codes of {@link #getLocType()} for a fix: by GPS, by network, from the offline data. */
    public static final int TypeGpsLocation = 61, TypeNetWorkLocation = 161, TypeOffLineLocation = 66;

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mCity;
    private final String mCityCode;
    private final int mLocType;

    BDLocation(int locType, double latitude, double longitude, float radius, String city, String cityCode) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mCity = city;
        mCityCode = cityCode;
    }

    /** How the fix was made, or the code of the failure (no fix: 4.9E-324 for both coordinates, no city). */
    public int getLocType() {
        return mLocType;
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
