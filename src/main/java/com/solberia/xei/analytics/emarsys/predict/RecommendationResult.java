/*
 * Holds one recommendation response: cohort, feature id and topic fixed at construction, plus a
 * product list that starts empty and is filled through addProduct inside this package.
 */
package com.solberia.xei.analytics.emarsys.predict;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialising an instance succeeds only if every RecommendedItem in the list is itself
 * serializable.
 */
public class RecommendationResult implements Serializable {
    private final List<RecommendedItem> products;
    private final String cohort;
    private final String featureId;
    private final String topic;

    /* Constructor */
    RecommendationResult(final String cohort, final String featureId, final String topic) {
        this.cohort = cohort;
        this.featureId = featureId;
        this.topic = topic;
        products = new ArrayList<>();
    }

    /* Package Private Methods */
    void addProduct(final RecommendedItem product) {
        products.add(product);
    }

    /* Methods */
    @NonNull
    public List<RecommendedItem> getProducts() {
        return products;
    }

    @NonNull
    public String getCohort() {
        return cohort;
    }

    @Nullable
    public String getTopic() {
        return topic;
    }

    @NonNull
    public String getFeatureId() {
        return featureId;
    }
}
