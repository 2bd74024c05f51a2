/*
 * One search entry that Gson fills from the "label", "category_name", "category_id" and "code"
 * keys. Each field stays null when its key is missing.
 */
package com.solberia.productlist.models;

import com.google.gson.annotations.SerializedName;

public class SearchUrlsItem {

    @SerializedName("label")
    private String label;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * Kept as a string as it comes from JSON; callers that need a number must parse it themselves.
     */
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("code")
    private String code;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
