/*
 * Request body for saving a cart's shipping choices, with each field mapped to its JSON key
 * through Gson's SerializedName. Callers fill the address, cart, packaging, gift and invoice
 * fields with setters and add one ShipmentWithTime per package giving its chosen time slot. The
 * constructor sets package mode 1, and the shipment list starts empty rather than null so it
 * serializes as a JSON array and toString can iterate it.
 */
package com.solberia.purchase.shipmentdelivery.model.server.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SaveShippingInfoRequest {


    @SerializedName("SelectedAddressId")
    private int selectedAddressId;

    @SerializedName("CartId")
    private int cartId;

    @SerializedName("ShipmentPackageMode")
    private int shipmentPackageMode;

    @SerializedName("WrappingPaperId")
    private int wrappingPaperId;

    /**
     * These three values are Java bytes, so Gson writes them as small numbers, and each setter
     * accepts only the range -128 to 127.
     */
    @SerializedName("GreetingCardId")
    private byte greetingCardId;

    @SerializedName("IsGift")
    private byte isGift;

    @SerializedName("IsLegal")
    private byte isLegal;


    @SerializedName("SendInvoice")
    private boolean sendInvoice;

    @SerializedName("ShipmentsTime")
    private List<ShipmentWithTime> shipmentWithTimes = new ArrayList<>();

    public SaveShippingInfoRequest() {
        // Package mode defaults to 1, and setShipmentPackageMode can override it before sending.
        setShipmentPackageMode(1);
    }

    public List<ShipmentWithTime> getShipmentWithTimes() {
        return shipmentWithTimes;
    }

    public void setShipmentWithTimes(List<ShipmentWithTime> shipmentWithTimes) {
        // Replaces the list reference; passing null makes toString fail on the loop below.
        this.shipmentWithTimes = shipmentWithTimes;
    }

    public boolean isSendInvoice() {
        return sendInvoice;
    }

    public void setSendInvoice(boolean sendInvoice) {
        this.sendInvoice = sendInvoice;
    }

    public int getShipmentPackageMode() {
        return shipmentPackageMode;
    }

    public void setShipmentPackageMode(int shipmentPackageMode) {
        this.shipmentPackageMode = shipmentPackageMode;
    }

    public int getSelectedAddressId() {
        return selectedAddressId;
    }

    public void setSelectedAddressId(int selectedAddressId) {
        this.selectedAddressId = selectedAddressId;
    }

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public int getWrappingPaperId() {
        return wrappingPaperId;
    }

    public void setWrappingPaperId(int wrappingPaperId) {
        this.wrappingPaperId = wrappingPaperId;
    }

    public byte getIsGift() {
        return isGift;
    }

    public void setIsGift(byte isGift) {
        this.isGift = isGift;
    }

    public byte getIsLegal() {
        return isLegal;
    }

    public void setIsLegal(byte isLegal) {
        this.isLegal = isLegal;
    }

    public byte getGreetingCardId() {
        return greetingCardId;
    }

    public void setGreetingCardId(byte greetingCardId) {
        this.greetingCardId = greetingCardId;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("shipmentPackageMode : " + getShipmentPackageMode() + "\n");
        s.append("SelectedAddressId : " + getSelectedAddressId() + "\n");
        s.append("sendInvoice : " + isSendInvoice() + "\n");
        s.append("CartId : " + getCartId() + "\n");
        for (ShipmentWithTime shipmentWithTime : getShipmentWithTimes()) {
            s.append("timeScope : " + shipmentWithTime.getTimeScopeId());
            s.append("   ,   packageId : " + shipmentWithTime.getPackageId() + "\n");
        }

        return s.toString();
    }
}
