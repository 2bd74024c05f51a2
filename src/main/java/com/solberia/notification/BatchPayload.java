package com.solberia.notification;

import com.google.gson.annotations.SerializedName;

/**
 * The push SDK's own payload, sent as JSON in the "com.batch" extra. Only the big picture, whose
 * url the notification center shows, is read.
 */
public class BatchPayload {

    @SerializedName("bp")
    private ImageContainer imageContainer;

    public ImageContainer getImageContainer() {
        return imageContainer;
    }

    public void setImageContainer(ImageContainer imageContainer) {
        this.imageContainer = imageContainer;
    }

    public static class ImageContainer {

        @SerializedName("u")
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
