package com.solberia.xei.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Executor;

/**
 * Image loading through Fresco: into SimpleDraweeViews, or as bitmaps for ImageLoadListeners.
 */
public class FrescoHelper {

    /**
     * Fresco's OkHttp backend is not part of the build, so both stacks use Fresco's own
     * HttpURLConnection fetcher. Encoded images are kept in Java buffers and Fresco's native code
     * stays off, so the pipeline needs none of Fresco's native libraries.
     */
    public static void init(Context context, NetworkStack networkStack) {
        Context appContext = context.getApplicationContext();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(appContext, config);
    }

    /**
     * Shows the image at url in the view; progressive renders a progressive JPEG while it loads.
     * A null url clears the view.
     */
    public static void setImageUrl(SimpleDraweeView view, @Nullable String url, boolean progressive) {
        if (view == null)
            return;
        if (url == null || url.isEmpty()) {
            view.setController(null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(progressive)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Loads the image at url as a bitmap. With callbackOnUiThread the listener is called on the
     * main thread, otherwise on Fresco's background thread.
     */
    public static void loadImageFromNetwork(String url, boolean callbackOnUiThread,
                                            ImageLoadListener imageLoadListener) {
        loadImageFromNetwork(url, callbackOnUiThread, false, 0, 0, imageLoadListener);
    }

    /**
     * Like loadImageFromNetwork(String, boolean, ImageLoadListener), but initialises Fresco with
     * the given context first if nothing has yet.
     */
    public static void loadImageFromNetwork(Context context, String url, boolean callbackOnUiThread,
                                            ImageLoadListener imageLoadListener) {
        if (!Fresco.hasBeenInitialized())
            init(context, NetworkStack.OKHTTP);
        loadImageFromNetwork(url, callbackOnUiThread, imageLoadListener);
    }

    /**
     * With resize, the image is decoded down to about width x height pixels.
     */
    public static void loadImageFromNetwork(final String url, boolean callbackOnUiThread, boolean resize,
                                            int width, int height, final ImageLoadListener imageLoadListener) {
        if (url == null || url.isEmpty()) {
            imageLoadListener.onFail("Empty image url");
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (resize && width > 0 && height > 0)
            builder.setResizeOptions(new ResizeOptions(width, height));

        final DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null);
        final Runnable canceller = new Runnable() {
            @Override
            public void run() {
                dataSource.close();
            }
        };
        Executor executor = callbackOnUiThread
                ? UiThreadImmediateExecutorService.getInstance()
                : CallerThreadExecutor.getInstance();

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    imageLoadListener.onFail("No bitmap for " + url);
                    return;
                }
                // Fresco recycles its bitmap after this call, so the listener gets a copy.
                Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                imageLoadListener.onImageLoad(new BitmapContainer(copy, url, canceller));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> failedDataSource) {
                Throwable failure = failedDataSource.getFailureCause();
                imageLoadListener.onFail(failure != null ? failure.toString() : "Image load failed: " + url);
            }
        }, executor);
    }
}
