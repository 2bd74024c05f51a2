package com.solberia.recommendation.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * One recommended product, kept as the field values the recommendation response lists for it, in
 * the response's order.
 */
public class Product {
    private ArrayList<String> fields = new ArrayList<>();

    public ArrayList<String> getFields() {
        return fields;
    }

    public void setFields(ArrayList<String> fields) {
        this.fields = fields;
    }

    /**
     * A null array gives a product with no fields; a JSON null value becomes a null field.
     */
    public static Product createProductFromFieldsJsonArray(JsonArray fieldsJsonArray) {
        Product product = new Product();
        if (fieldsJsonArray != null) {
            for (JsonElement field : fieldsJsonArray) {
                product.fields.add(field == null || field.isJsonNull() ? null
                        : field.isJsonPrimitive() ? field.getAsString() : field.toString());
            }
        }
        return product;
    }
}
