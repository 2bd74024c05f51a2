/*
 * Describes one album photo: an id, its image path set and a position. Gson maps the JSON keys
 * ProductPhotoId, ImagePaths and Row onto differently named fields, so only the annotation strings
 * must match the server. Int fields read 0 when their key is missing.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOAlbumSource {
    @SerializedName("ProductPhotoId")
    private int imageId;
    @SerializedName("ImagePaths")
    private BaseImagePath imagePaths;
    @SerializedName("Row")
    private int imageIndex;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public BaseImagePath getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(BaseImagePath imagePaths) {
        this.imagePaths = imagePaths;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

}
