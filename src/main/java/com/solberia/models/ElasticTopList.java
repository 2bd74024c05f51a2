/*
 * Wraps one list of ElasticProductFilter responses. The getter returns the stored list itself, and
 * the list stays null until set.
 */
package com.solberia.models;

import java.util.ArrayList;

public class ElasticTopList {
    private ArrayList<ElasticProductFilter> responses;

    public ArrayList<ElasticProductFilter> getResponses() {
        return responses;
    }

    public void setResponses(ArrayList<ElasticProductFilter> responses) {
        this.responses = responses;
    }
}
