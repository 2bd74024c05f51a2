/*
 * Describes one named chart series for Gson. The SerializedName annotations fix the JSON keys as
 * name, data and step.
 */
package com.solberia.models.chart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Series {
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "data")
    private ArrayList<List<Long>> data;
    @SerializedName(value = "step")
    private boolean step;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<List<Long>> getData() {
        return this.data;
    }

    public void setData(ArrayList<List<Long>> data) {
        this.data = data;
    }

    public boolean isStep() {
        return this.step;
    }

    public void setStep(boolean step) {
        this.step = step;
    }
}
