/*
 * Routes image loads to one framework chosen by init and held in a static field shared by all
 * callers. init records the choice and performs setup only for FRESCO. Each load method then
 * switches on that choice and calls VolleyHelper or FrescoHelper. init must run first, because
 * switching on a null enum throws NullPointerException.
 */
package com.solberia.xei.imageloading;

import android.content.Context;
import android.util.Log;

import com.solberia.xei.webservice.VolleyHelper;

public class XeiImageLoader {

    private static final String TAG_DEBUG = XeiImageLoader.class.getSimpleName();
    /**
     * Null until init runs; each later init call replaces the choice.
     */
    private static ImageLoaderFramework sImageLoaderFramework;

    public enum ImageLoaderFramework {
        VOLLEY,
        GLIDE,
        PICASSO,
        FRESCO,
        UIL
    }

    /**
     * Initialize desired ImageLoader framework.
     * @param context
     * @param imageLoaderFramework
     */
    public static void init(final Context context, ImageLoaderFramework imageLoaderFramework) {
        sImageLoaderFramework = imageLoaderFramework;
        // Only FRESCO needs setup here, using the OkHttp stack; the other four values only record
        // the choice.
        switch (imageLoaderFramework) {
            case FRESCO:
                FrescoHelper.init(context, NetworkStack.OKHTTP);
                break;
            case VOLLEY:
                break;
            case GLIDE:
                break;
            case PICASSO:
                break;

            case UIL:
                break;
            default:
                Log.e(TAG_DEBUG, "Invalid Image Loader Framework...");
                break;
        }
    }

    /**
     * Load an image from network.
     * @param url
     * @param imageLoadListener
     */
    public static void loadImageFromNetwork(final String url,
                                            final ImageLoadListener imageLoadListener) {
        // GLIDE, PICASSO and UIL reach default, so nothing is loaded and imageLoadListener is
        // never called.
        switch (sImageLoaderFramework) {
            case VOLLEY:
                VolleyHelper.loadImageFromNetwork(url, imageLoadListener);
                break;
            case FRESCO:
                FrescoHelper.loadImageFromNetwork(url, true, imageLoadListener);
                break;
            default:
                break;
        }
    }

    /**
     * Load an image from network, scaled to the given size where the framework supports it.
     * @param url
     * @param imageLoadListener
     */
    public static void loadScaledImageFromNetwork(final String url,
                                                  final int width,
                                                  final int height,
                                                  final ImageLoadListener imageLoadListener) {
        switch (sImageLoaderFramework) {
            case VOLLEY:
                // Volley ignores width and height and makes the same unscaled request as
                // loadImageFromNetwork.
                VolleyHelper.loadImageFromNetwork(url, imageLoadListener);
                break;
            case FRESCO:
                FrescoHelper.loadImageFromNetwork(url, true, true, width, height, imageLoadListener);
                break;
            default:
                break;
        }
    }
}
