/*
 * Pairs one shipment package id with its chosen delivery time-scope id, serialized by Gson under
 * PackageId and TimeScopeId.
 */
package com.solberia.purchase.shipmentdelivery.model.server.request;

import com.google.gson.annotations.SerializedName;

public class ShipmentWithTime {

    /**
     * The no-argument constructor leaves both ids at 0, which Gson can also use when
     * deserializing.
     */
    public ShipmentWithTime() {
    }

    /**
     * Sets both ids through the setters, so new ShipmentWithTime(5, 12) gives package 5 and time
     * scope 12.
     */
    public ShipmentWithTime(int packageId, int timeScopeId) {
        setPackageId(packageId);
        setTimeScopeId(timeScopeId);
    }

    @SerializedName("PackageId")
    private int packageId;

    @SerializedName("TimeScopeId")
    private int timeScopeId;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getTimeScopeId() {
        return timeScopeId;
    }

    public void setTimeScopeId(int timeScopeId) {
        this.timeScopeId = timeScopeId;
    }
}
