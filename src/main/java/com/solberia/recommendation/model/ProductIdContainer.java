package com.solberia.recommendation.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a recommendation group's "items": the product id, which is also the key of that
 * product's fields in the response's "products" object.
 */
public class ProductIdContainer {
    @SerializedName("id")
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
