/*
 * Describes one purchasable variant of a product as read from JSON by Gson. Each SerializedName
 * key maps onto its field, and the nested Color, Warranty, Size, Seller and Gifts objects are
 * built from their own classes. ProductVariantsHelperJava takes a list of these and groups them by
 * color, size, warranty and seller, and it returns one back when a full selection matches. A
 * nested object missing from the JSON stays null, and the helper checks for that before grouping.
 */
package com.solberia.cart.addtocart.model;

import com.solberia.models.DTOGift;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOProductConfig {
    @SerializedName("Id")
    private int id;
    @SerializedName("Price")
    private long price;
    @SerializedName("Discount")
    private int discount;
    /**
     * Kept apart from price and discount; nothing in this class derives one from the others, so
     * all three hold whatever was sent.
     */
    @SerializedName("Payable")
    private long payablePrice;
    @SerializedName("PriceId")
    private int priceId;
    @SerializedName("DigibonUsable")
    private int usableDigibonsCount;
    @SerializedName("DigibonReceived")
    private int receivingDigibonsCount;
    @SerializedName("Color")
    private DTOColor color;
    @SerializedName("Warranty")
    private DTOWarranty warranty;
    @SerializedName("Size")
    private DTOSize size;
    @SerializedName("Gifts")
    private ArrayList<DTOGift> receivingGifts;
    /**
     * Read from the MaxCount key; this class does not clamp or check any count against it.
     */
    @SerializedName("MaxCount")
    private int maxValidCount;
    @SerializedName("Seller")
    private DTOSeller seller;

    /**
     * Gson calls this no-argument constructor and then fills the fields by reflection, so no
     * setter runs during parsing.
     */
    public DTOProductConfig() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public long getPayablePrice() {
        return payablePrice;
    }

    public void setPayablePrice(long payablePrice) {
        this.payablePrice = payablePrice;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public int getUsableDigibonsCount() {
        return usableDigibonsCount;
    }

    public void setUsableDigibonsCount(int usableDigibonsCount) {
        this.usableDigibonsCount = usableDigibonsCount;
    }

    public int getReceivingDigibonsCount() {
        return receivingDigibonsCount;
    }

    public void setReceivingDigibonsCount(int receivingDigibonsCount) {
        this.receivingDigibonsCount = receivingDigibonsCount;
    }

    public DTOColor getColor() {
        return color;
    }

    public void seColor(DTOColor color) {
        this.color = color;
    }

    public DTOWarranty getWarranty() {
        return warranty;
    }

    public void setWarranty(DTOWarranty warranty) {
        this.warranty = warranty;
    }

    /**
     * Returns the stored list itself, so a caller's changes are seen by every other holder of this
     * config.
     */
    public ArrayList<DTOGift> getReceivingGifts() {
        return receivingGifts;
    }

    public void setReceivingGifts(ArrayList<DTOGift> receivingGifts) {
        this.receivingGifts = receivingGifts;
    }

    public DTOSize getSize() {
        return size;
    }

    public void setSizes(DTOSize existSizes) {
        this.size = existSizes;
    }

    public int getMaxValidCount() {
        return maxValidCount;
    }

    public void setMaxValidCount(int maxValidCount) {
        this.maxValidCount = maxValidCount;
    }

    public DTOSeller getSeller() {
        return seller;
    }

    public void setSeller(DTOSeller seller) {
        this.seller = seller;
    }
}
