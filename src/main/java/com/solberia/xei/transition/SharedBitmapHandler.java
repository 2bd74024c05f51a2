/*
 * Static single-slot Bitmap holder: setBitmap replaces the value, and getBitmap returns it, or
 * null until the first set.
 */
package com.solberia.xei.transition;

import android.graphics.Bitmap;

public class SharedBitmapHandler {

    private static Bitmap mBitmap;

    private SharedBitmapHandler() {

    }

    public static Bitmap getBitmap() {
        return mBitmap;
    }

    public static void setBitmap(final Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
