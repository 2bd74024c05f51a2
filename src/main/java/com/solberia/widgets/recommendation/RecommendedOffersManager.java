/*
 * Turns a search-style JSON response into product objects for the recommendation widget.
 * parseRecommendedProducts walks responses[0].hits.hits and hands each hit to
 * parseRecommendedProduct, which reads _id and, from _source, MinPrice, ImagePath and FaTitle. A
 * hit with a missing field or a non-positive price is skipped, and a broken outer structure yields
 * an empty list.
 */
package com.solberia.widgets.recommendation;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedOffersManager {

    public static List<RecommendedProduct> parseRecommendedProducts(JSONObject recommendedResponse) {
        List<RecommendedProduct> products = new ArrayList<>();


        try {
            JSONArray responses = recommendedResponse.getJSONArray("responses");
            // Only the first entry of responses is read; an empty responses array throws and ends
            // in an empty list.
            JSONArray productsJsonArray = responses.getJSONObject(0).getJSONObject("hits").getJSONArray("hits");

            for (int i = 0; i < productsJsonArray.length(); i++) {

                RecommendedProduct product = parseRecommendedProduct(productsJsonArray.getJSONObject(i));

                if (product != null)
                    products.add(product);
            }

            return products;

        } catch (JSONException e) {
            Log.e("RecommendationWidget", "parseRecommendedProducts: " + e.toString());
        }

        return new ArrayList<>();
    }

    @Nullable
    private static RecommendedProduct parseRecommendedProduct(JSONObject productObject) {

        RecommendedProduct product = new RecommendedProduct();
        try {

            product.setProductId(productObject.getInt("_id"));
            JSONObject sourceObject = productObject.getJSONObject("_source");
            product.setCurrentPrice(sourceObject.getLong("MinPrice"));

            // A price of zero or less drops the hit before the image and title are read, e.g.
            // MinPrice 0 gives null and the loop skips it.
            if (product.getCurrentPrice() <= 0l)
                return null;

            product.setImageUrl(sourceObject.getString("ImagePath"));
            product.setTitle(sourceObject.getString("FaTitle"));

        } catch (JSONException e) {
            Log.e("RecommendationWidget", "parseRecommendedProduct: " + e.toString());
            return null;
        }

        return product;
    }
}
