/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): how a
 * LocationClient locates.
 */
package com.baidu.location;

/** The settings of a {@link LocationClient}. */
public class LocationClientOption {

    int mScanSpan;
    boolean mIsNeedAddress;

    /** Whether the GPS may be used; the fixes here come from system properties, so ignored. */
    public void setOpenGps(boolean openGps) {
    }

    /** The coordinate type of the fixes, such as "bd09ll"; the fixes here are not converted, so ignored. */
    public void setCoorType(String coorType) {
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
