package com.solberia.xei.imageloading;

import android.graphics.Bitmap;

/**
 * A loaded bitmap with the url it came from; cancelRequest stops the load behind it, if the loader
 * gave a way to do so.
 */
public class BitmapContainer {

    private final Bitmap bitmap;
    private final String requestUrl;
    private final Runnable canceller;

    public BitmapContainer(Bitmap bitmap, String requestUrl) {
        this(bitmap, requestUrl, null);
    }

    public BitmapContainer(Bitmap bitmap, String requestUrl, Runnable canceller) {
        this.bitmap = bitmap;
        this.requestUrl = requestUrl;
        this.canceller = canceller;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void cancelRequest() {
        if (canceller != null)
            canceller.run();
    }
}
