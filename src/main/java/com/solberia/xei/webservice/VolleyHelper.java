package com.solberia.xei.webservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.solberia.webservice.SolberiaImageLoader;
import com.solberia.xei.imageloading.BitmapContainer;
import com.solberia.xei.imageloading.ImageLoadListener;

/**
 * The app's one Volley request queue and image loader, made by init. A request added without a
 * tag of its own is tagged TAG_REQUEST.
 */
public class VolleyHelper {

    public static final String TAG_REQUEST = VolleyHelper.class.getSimpleName();

    private static RequestQueue sRequestQueue;
    private static ImageLoader sImageLoaderWithMemoryCache;

    public static void init(Context context) {
        sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    public static <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, TAG_REQUEST);
    }

    public static <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        sRequestQueue.add(request);
    }

    public static void cancelPendingRequests(Object tag) {
        if (sRequestQueue != null) {
            sRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Cancels every request still in the queue, whatever its tag.
     */
    public static void clearRequestQueue() {
        if (sRequestQueue != null) {
            sRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /**
     * Image loader on the shared queue that keeps decoded bitmaps in an LRU cache of an eighth
     * of the heap.
     */
    public static synchronized ImageLoader getImageLoaderWithMemoryCache() {
        if (sImageLoaderWithMemoryCache == null) {
            sImageLoaderWithMemoryCache = new SolberiaImageLoader(sRequestQueue, new BitmapLruCache());
        }
        return sImageLoaderWithMemoryCache;
    }

    /**
     * Downloads the image into the memory cache; the listener gets it as Volley's ImageLoader
     * delivers it.
     */
    public static void downloadAndMemoryCacheBitmap(String url, ImageLoader.ImageListener imageListener) {
        getImageLoaderWithMemoryCache().get(url, imageListener);
    }

    public static void loadImageFromNetwork(final String url, final ImageLoadListener imageLoadListener) {
        getImageLoaderWithMemoryCache().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // An immediate answer without a bitmap only means the download has started.
                if (response.getBitmap() != null) {
                    imageLoadListener.onImageLoad(new BitmapContainer(response.getBitmap(), url));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                imageLoadListener.onFail(error.getMessage());
            }
        });
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapLruCache() {
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
