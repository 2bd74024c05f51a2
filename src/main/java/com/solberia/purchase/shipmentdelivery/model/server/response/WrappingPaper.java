/*
 * Gson model pairing the Id key with ImagePath through plain accessors; an absent Id leaves 0 and
 * an absent ImagePath leaves null.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response;

import com.google.gson.annotations.SerializedName;

public class WrappingPaper {
    @SerializedName("Id")
    private int id;
    @SerializedName("ImagePath")
    private String imagePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
