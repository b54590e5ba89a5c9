/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): readies the map SDK for
 * the application before any map is shown.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private static Context sContext;

    private SDKInitializer() {
    }

    /** Keeps the application context, from which the SDK loads resources such as marker icons. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to {@link #initialize}. */
    public static Context getContext() {
        return sContext;
    }
}
