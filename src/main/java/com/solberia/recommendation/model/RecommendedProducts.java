/*
 * Gson model of the "features" object, holding the "RELATED" and "ALSO_BOUGHT" groups. Gson leaves
 * a field null when its key is missing from the response, and EmarsysHelper reads both groups.
 */
package com.solberia.recommendation.model;

import com.google.gson.annotations.SerializedName;

public class RecommendedProducts {
    @SerializedName("RELATED")
    private ProductIdsContainer relatedProducts;
    @SerializedName("ALSO_BOUGHT")
    private ProductIdsContainer peopleAlsoBought;

    public ProductIdsContainer getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(ProductIdsContainer relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    public ProductIdsContainer getPeopleAlsoBought() {
        return peopleAlsoBought;
    }

    public void setPeopleAlsoBought(ProductIdsContainer peopleAlsoBought) {
        this.peopleAlsoBought = peopleAlsoBought;
    }
}
