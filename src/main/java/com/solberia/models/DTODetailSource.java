/*
 * Holds one category detail entry as a title, a description and an integer row. Gson fills each
 * from its annotated key.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTODetailSource {
    @SerializedName("CategoryDetailTitle")
    private String categoryDetailTitle;
    @SerializedName("CategoryDetailDescription")
    private String categoryDetailDescription;
    /**
     * Row number is taken as given. It reads 0 when the key is missing, which cannot be told apart
     * from an explicit 0.
     */
    @SerializedName("DetailRow")
    private int detailRow;

    public String getCategoryDetailTitle() {
        return categoryDetailTitle;
    }

    public void setCategoryDetailTitle(String categoryDetailTitle) {
        this.categoryDetailTitle = categoryDetailTitle;
    }

    public String getCategoryDetailDescription() {
        return categoryDetailDescription;
    }

    public void setCategoryDetailDescription(String categoryDetailDescription) {
        this.categoryDetailDescription = categoryDetailDescription;
    }

    public int getDetailRow() {
        return detailRow;
    }

    public void setDetailRow(int detailRow) {
        this.detailRow = detailRow;
    }
}
