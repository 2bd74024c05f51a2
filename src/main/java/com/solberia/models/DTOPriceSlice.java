/*
 * Gson model of one price option: a display text and its numeric value, held as long so large
 * amounts fit.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOPriceSlice {

    @SerializedName("Text")
    private String text;
    @SerializedName("Value")
    private long value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
