/*
 * Plain holder for one selectable delivery time slot: a numeric id and its display text, filled
 * through setters.
 */
package com.solberia.purchase.shipmentdelivery.model.client;

public class TimeScopeViewModel {

    private int id;
    private String timeScope;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimeScope() {
        return timeScope;
    }

    public void setTimeScope(String timeScope) {
        this.timeScope = timeScope;
    }
}
