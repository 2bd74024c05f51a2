/*
 * Holds one tracker event's name, date string and parameters as Gson fields under "name", "date"
 * and "params". The nested Param holds the banner id.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

/**
 * One tracker event (for example "dkBannerViewed") with its time and parameters, sent in a batch
 * by SNTrackerHelper.bannerImperssion.
 */
public class SnTrackerEventModel {

    @SerializedName("name")
    private String name;
    /**
     * Kept as a string and sent exactly as it was set; no date format is applied here.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("params")
    private Param params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Param getParams() {
        return params;
    }

    public void setParams(Param params) {
        this.params = params;
    }

    /**
     * Parameter object for an event; bannerId stays 0 when it is never set or the key is absent.
     */
    public static class Param {

        @SerializedName("bannerId")
        private int bannerId;

        public int getBannerId() {
            return bannerId;
        }

        public void setBannerId(int bannerId) {
            this.bannerId = bannerId;
        }
    }
}
