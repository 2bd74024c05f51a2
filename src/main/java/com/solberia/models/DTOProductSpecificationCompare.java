/*
 * Read-only Gson target for one specification group in a product comparison. It holds a group
 * title from CategorySpecTitle and its rows from SpecItems, each row a three-string tuple. With
 * private fields and no setters, values arrive only through deserialisation.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DTOProductSpecificationCompare {
    @SerializedName("CategorySpecTitle")
    private String categorySpecTitle;

    @SerializedName("SpecItems")
    private List<TupleOfStringAndStringAndString> specItems;

    public String getCategorySpecTitle() {
        return categorySpecTitle;
    }

    public List<TupleOfStringAndStringAndString> getSpecItems() {
        return specItems;
    }
}
