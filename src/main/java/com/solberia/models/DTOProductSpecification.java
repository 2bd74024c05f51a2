/*
 * Gson model of one product specification group: the group's title and its items as
 * TupleOfStringAndString pairs, kept in the order of the JSON array.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOProductSpecification {

    @SerializedName("CategorySpecTitle")
    private String categorySpecTitle;
    @SerializedName("SpecItems")
    private ArrayList<TupleOfStringAndString> specItems;

    public String getCategorySpecTitle() {
        return categorySpecTitle;
    }

    public void setCategorySpecTitle(String categorySpecTitle) {
        this.categorySpecTitle = categorySpecTitle;
    }

    public ArrayList<TupleOfStringAndString> getSpecItems() {
        return specItems;
    }

    public void setSpecItems(ArrayList<TupleOfStringAndString> specItems) {
        this.specItems = specItems;
    }
}
