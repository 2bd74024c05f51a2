/*
 * Gson fills the category labels and the list of Series from the "categories" and "series" keys.
 * Neither field has an initializer, so a missing key leaves that list null, and callers must check
 * for null.
 */
package com.solberia.models.chart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceChart {

    @SerializedName("categories")
    private ArrayList<String> categories;
    @SerializedName("series")
    private ArrayList<Series> series;

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public ArrayList<Series> getSeries() {
        return series;
    }

    public void setSeries(ArrayList<Series> series) {
        this.series = series;
    }
}
