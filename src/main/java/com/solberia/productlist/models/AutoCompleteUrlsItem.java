/*
 * One autocomplete entry, whose only field, label, Gson reads from the "label" key.
 */
package com.solberia.productlist.models;

import com.google.gson.annotations.SerializedName;

public class AutoCompleteUrlsItem {

    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
