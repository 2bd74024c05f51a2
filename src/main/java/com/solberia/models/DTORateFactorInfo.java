/*
 * Gson model of one rating factor: an id and title, an int Rate, a float RateAverage and an int
 * RateCounter, each read from its matching key. Nothing here computes the average or checks it
 * against the count.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTORateFactorInfo {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Rate")
    private int rate;
    /**
     * A float, so fractional values such as 3.5 keep their fraction; a missing key reads as 0.
     */
    @SerializedName("RateAverage")
    private float rateAverage;
    @SerializedName("RateCounter")
    private int rateCounter;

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

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public float getRateAverage() {
        return rateAverage;
    }

    public void setRateAverage(float rateAverage) {
        this.rateAverage = rateAverage;
    }

    public int getRateCounter() {
        return rateCounter;
    }

    public void setRateCounter(int rateCounter) {
        this.rateCounter = rateCounter;
    }
}
