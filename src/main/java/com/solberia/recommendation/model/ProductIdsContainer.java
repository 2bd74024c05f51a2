/*
 * Gson model for one recommendation group, mapping its "items" array to a list of
 * ProductIdContainer entries in response order.
 */
package com.solberia.recommendation.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductIdsContainer {
    @SerializedName("items")
    private ArrayList<ProductIdContainer> productIds;

    public ArrayList<ProductIdContainer> getProductIds() {
        return productIds;
    }

    public void setProductIds(ArrayList<ProductIdContainer> productIds) {
        this.productIds = productIds;
    }
}
