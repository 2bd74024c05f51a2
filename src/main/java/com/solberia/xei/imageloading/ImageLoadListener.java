package com.solberia.xei.imageloading;

/**
 * Receives the outcome of XeiImageLoader network loads.
 */
public interface ImageLoadListener {
    /**
     * Error happened.
     * @param time
     */
    public void onFail(String time);

    /**
     * Contains bitmap image and its url.
     * @param bitmapContainer
     */
    public void onImageLoad(BitmapContainer bitmapContainer);
}
