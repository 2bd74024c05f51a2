/*
 * Gson model of one address location choice: an id and title pair read from "Id" and "Title".
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOPersonAddressLocation {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
