package com.solberia.productlist.utils;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads product images into SimpleDraweeViews with Fresco.
 */
public class FrescoHelper {

    /**
     * Shows the image at url in the view; progressive renders a progressive JPEG while it loads.
     * A null or empty url clears the view.
     */
    public static void setImageUrl(SimpleDraweeView view, @Nullable String url, boolean progressive) {
        if (url == null || url.isEmpty()) {
            view.setController(null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(progressive)
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
