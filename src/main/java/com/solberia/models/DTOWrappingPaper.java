/*
 * Gson model of one wrapping paper choice: its id and the path of its image, read from "Id" and
 * "ImagePath".
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOWrappingPaper {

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
