/*
 * Turns an EmarsysDto into two lists of Product: related items and items people also bought. The
 * constructor reads each list of product id holders from the DTO's recommendation section. It
 * resolves every id against the shared product details JSON, and the results are then read or
 * replaced through the accessors.
 */
package com.solberia.recommendation;

import com.solberia.recommendation.model.EmarsysDto;
import com.solberia.recommendation.model.Product;
import com.solberia.recommendation.model.ProductIdContainer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class EmarsysHelper {
    private ArrayList<Product> relatedProducts;
    private ArrayList<Product> peopleAlsoBought;

    public EmarsysHelper(EmarsysDto emarsysDto){
        relatedProducts = getProducts(
                emarsysDto.getRecommendedProducts().getRelatedProducts().getProductIds(),
                emarsysDto.getProductsDetailsJsonElement());
        peopleAlsoBought = getProducts(
                emarsysDto.getRecommendedProducts().getPeopleAlsoBought().getProductIds(),
                emarsysDto.getProductsDetailsJsonElement());
    }

    public ArrayList<Product> getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(ArrayList<Product> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    public ArrayList<Product> getPeopleAlsoBought() {
        return peopleAlsoBought;
    }

    public void setPeopleAlsoBought(ArrayList<Product> peopleAlsoBought) {
        this.peopleAlsoBought = peopleAlsoBought;
    }

    /**
     * For each id, in list order, this looks up the JSON array stored under that id in the details
     * object and builds one Product from it, so duplicate ids give duplicate entries. When the
     * details element is a JsonNull the result is null rather than an empty list, so callers must
     * check for null.
     */
    private static ArrayList<Product> getProducts(ArrayList<ProductIdContainer> productIds, JsonElement productsDetailsJsonElement) {
        ArrayList<Product> products = null;
        if (!(productsDetailsJsonElement instanceof JsonNull)) {
            products = new ArrayList<>();
            Product product;
            for (ProductIdContainer productId : productIds) {
                product = Product.createProductFromFieldsJsonArray(
                        ((JsonObject) productsDetailsJsonElement).getAsJsonArray(productId.getProductId()));
                products.add(product);
            }
        }
        return products;
    }
}
