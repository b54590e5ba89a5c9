/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): receives
 * position fixes from a LocationClient.
 */
package com.baidu.location;

/** Told of each fix, on the main thread. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
