/*
 * An id and an integer rate that Gson reads and writes as "Id" and "Rate". The constructor sets
 * both fields, and the setters can change them later.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's rate for one rate factor, as sent to Comment/AddUserRate.
 */
public class UserRateView {

    @SerializedName("Id")
    private int id;
    @SerializedName("Rate")
    private int rate;

    public UserRateView(int id, int rate) {
        this.id = id;
        this.rate = rate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
