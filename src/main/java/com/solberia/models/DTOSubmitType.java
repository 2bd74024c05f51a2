/*
 * Gson model of one submit option: an id, a title, a description and the sending cost. The cost
 * arrives as a String rather than a number, so the caller shows or parses it as it comes.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOSubmitType {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    /**
     * A string, possibly already formatted; a missing key leaves null.
     */
    @SerializedName("SendCost")
    private String sendCost;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSendCost() {
        return sendCost;
    }

    public void setSendCost(String sendCost) {
        this.sendCost = sendCost;
    }
}
