/*
 * Gson model of one selectable date-time slot. It holds an id, a title, the date as the raw JSON
 * string and "IsFree" as an int rather than a boolean. No date parsing happens here.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTODateTimeScope {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Date")
    private String date;
    /**
     * An int, not a boolean, so callers compare it with numbers themselves; a missing key leaves
     * 0.
     */
    @SerializedName("IsFree")
    private int isFree;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
