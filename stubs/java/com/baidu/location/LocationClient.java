/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). There is no
 * positioning service here: the device's position is read from the system properties
 * location.latitude, location.longitude, location.city and location.cityCode, and each one
 * left unset takes the value of a fix at Shanghai's city centre (31.2304, 121.4737, 上海市,
 * 289). location.type, when set to a failure code (e.g. 62), makes each fix a failed one.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Delivers position fixes to its listeners on the main thread while started. */
public class LocationClient {

    static final String DEFAULT_LATITUDE = "31.2304";
    static final String DEFAULT_LONGITUDE = "121.4737";
    static final String DEFAULT_CITY = "上海市";
    static final String DEFAULT_CITY_CODE = "289";
    /** Accuracy radius of each fix, in metres. */
    static final float RADIUS = 30f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /** Starts locating: a first fix at once, then one every scan span until {@link #stop()}. */
    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mLocate);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    private BDLocation currentLocation() {
        boolean address = mOption.mIsNeedAddress;
        int type = Integer.parseInt(System.getProperty("location.type", String.valueOf(BDLocation.TypeNetWorkLocation)));
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeOffLineLocation) {
            return new BDLocation(type, Double.MIN_VALUE, Double.MIN_VALUE, 0f, null, null);
        }
        return new BDLocation(type,
                Double.parseDouble(System.getProperty("location.latitude", DEFAULT_LATITUDE)),
                Double.parseDouble(System.getProperty("location.longitude", DEFAULT_LONGITUDE)),
                RADIUS,
                address ? System.getProperty("location.city", DEFAULT_CITY) : null,
                address ? System.getProperty("location.cityCode", DEFAULT_CITY_CODE) : null);
    }
}
