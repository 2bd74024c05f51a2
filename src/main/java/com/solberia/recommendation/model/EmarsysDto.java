/*
 * Gson model for the recommendation response. The "features" object becomes typed recommendation
 * id lists, while the "products" value is kept as a raw JsonElement so EmarsysHelper can look up
 * each product's fields by id.
 */
package com.solberia.recommendation.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class EmarsysDto {
    @SerializedName("features")
    private RecommendedProducts recommendedProducts;
    @SerializedName("products")
    private JsonElement productsDetailsJsonElement;

    public RecommendedProducts getRecommendedProducts() {
        return recommendedProducts;
    }

    public void setRecommendedProducts(RecommendedProducts recommendedProducts) {
        this.recommendedProducts = recommendedProducts;
    }

    public JsonElement getProductsDetailsJsonElement() {
        return productsDetailsJsonElement;
    }

    public void setProductsDetailsJsonElement(JsonElement productsDetailsJsonElement) {
        this.productsDetailsJsonElement = productsDetailsJsonElement;
    }
}
