/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): an image drawn on
 * the map, such as a marker's icon.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** An image for the map; made by {@link BitmapDescriptorFactory}. */
public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
