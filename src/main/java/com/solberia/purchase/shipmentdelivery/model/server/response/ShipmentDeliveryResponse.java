/*
 * Top-level model that Gson builds from the shipment delivery response body, nesting lists of
 * Recipient, Province and WrappingPaper plus one ShipmentPackage. Unlike the shipmentpackage
 * types, it does not implement Parcelable, so it is only decoded from JSON; the nested
 * ShipmentPackage can be passed on through a Parcel by itself. Fields whose keys are absent stay
 * null, 0 or false.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response;

import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentDeliveryResponse {
    @SerializedName("Recipients")
    private List<Recipient> recipients;
    /**
     * When the AllProvinces key is absent this list is null, not empty; an empty JSON array gives
     * an empty list.
     */
    @SerializedName("AllProvinces")
    private List<Province> provinces;
    @SerializedName("SelectedAddressId")
    private int selectedAddressId;
    /**
     * The key is GetWrappingType although the field holds WrappingPaper objects; the annotation
     * alone binds them.
     */
    @SerializedName("GetWrappingType")
    private List<WrappingPaper> wrappingPapers;
    /**
     * The plural key ShipmentPackages maps to a single ShipmentPackage, so the JSON value must be
     * an object; Gson throws a syntax error if it finds an array here.
     */
    @SerializedName("ShipmentPackages")
    private ShipmentPackage shipmentPackage;
    @SerializedName("SelectedPackage")
    private int selectedPackage;
    @SerializedName("FastShipNum")
    private int fastShipNum;
    @SerializedName("HasOneShipment")
    private boolean hasOneShipment;
    @SerializedName("EcoShipNum")
    private int ecoShipNum;
    @SerializedName("IsValidBasket")
    private boolean isValidBasket;

    public List<Recipient> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<Recipient> recipients) {
        this.recipients = recipients;
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }

    public int getSelectedAddressId() {
        return selectedAddressId;
    }

    public void setSelectedAddressId(int selectedAddressId) {
        this.selectedAddressId = selectedAddressId;
    }

    public List<WrappingPaper> getWrappingPapers() {
        return wrappingPapers;
    }

    public void setWrappingPapers(List<WrappingPaper> wrappingPapers) {
        this.wrappingPapers = wrappingPapers;
    }

    public ShipmentPackage getShipmentPackage() {
        return shipmentPackage;
    }

    public void setShipmentPackage(ShipmentPackage shipmentPackage) {
        this.shipmentPackage = shipmentPackage;
    }

    public int getSelectedPackage() {
        return selectedPackage;
    }

    public void setSelectedPackage(int selectedPackage) {
        this.selectedPackage = selectedPackage;
    }

    public int getFastShipNum() {
        return fastShipNum;
    }

    public void setFastShipNum(int fastShipNum) {
        this.fastShipNum = fastShipNum;
    }

    public boolean isHasOneShipment() {
        return hasOneShipment;
    }

    public void setHasOneShipment(boolean hasOneShipment) {
        this.hasOneShipment = hasOneShipment;
    }

    public int getEcoShipNum() {
        return ecoShipNum;
    }

    public void setEcoShipNum(int ecoShipNum) {
        this.ecoShipNum = ecoShipNum;
    }

    /**
     * Gson fills isValidBasket from IsValidBasket by reflection, so this getter and setValidBasket
     * follow the bean naming for an is-prefixed boolean and play no part in decoding.
     */
    public boolean isValidBasket() {
        return isValidBasket;
    }

    public void setValidBasket(boolean validBasket) {
        isValidBasket = validBasket;
    }
}
