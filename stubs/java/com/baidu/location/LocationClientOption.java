/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): how a
 * LocationClient locates.
 */
package com.baidu.location;

/** The settings of a {@link LocationClient}. */
public class LocationClientOption {

    boolean mOpenGps;
    String mCoorType = "gcj02";
    int mScanSpan;
    boolean mIsNeedAddress;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /** The coordinate type of the fixes, such as "bd09ll" (Baidu's latitude/longitude). */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 the client gives one fix per start. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    /** Whether fixes carry the address (city and city code). */
    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }
}
