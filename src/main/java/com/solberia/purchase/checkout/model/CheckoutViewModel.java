/*
 * Holds the figures a checkout screen shows for an order: product price, seller and colour as
 * text, and the total price, submit cost, payable amount and each kind of discount as whole
 * numbers. Gson fills it from JSON using the @SerializedName keys, so those strings, not the Java
 * field names, must match the server's keys. Renaming a field does not affect mapping, but editing
 * an annotation value does. It computes nothing: payable is stored as given, not derived from the
 * price and discounts.
 */
package com.solberia.purchase.checkout.model;

import com.google.gson.annotations.SerializedName;

public class CheckoutViewModel {

    /**
     * Price is text, unlike the int amounts below, so the mock data's "3700" must be parsed before
     * any arithmetic.
     */
    @SerializedName("productPrice")
    private String productPrice;

    @SerializedName("sellerName")
    private String sellerName;

    @SerializedName("productColor")
    private String productColor;

    /**
     * These int amounts stay 0 when the JSON omits their key or when the object is built by hand,
     * as CheckoutMockData does.
     */
    @SerializedName("totalDiscount")
    private int totalDiscount;

    @SerializedName("payable")
    private int payable;

    @SerializedName("totalPrice")
    private int totalPrice;

    @SerializedName("submitCost")
    private int submitCost;

    @SerializedName("voucherDiscount")
    private int voucherDiscount;

    @SerializedName("giftCardDiscount")
    private int giftCardDiscount;

    @SerializedName("osmDiscount")
    private int osmDiscount;

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getProductColor() {
        return productColor;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public int getPayable() {
        return payable;
    }

    public void setPayable(int payable) {
        this.payable = payable;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getSubmitCost() {
        return submitCost;
    }

    public void setSubmitCost(int submitCost) {
        this.submitCost = submitCost;
    }

    public int getVoucherDiscount() {
        return voucherDiscount;
    }

    public void setVoucherDiscount(int voucherDiscount) {
        this.voucherDiscount = voucherDiscount;
    }

    public int getGiftCardDiscount() {
        return giftCardDiscount;
    }

    public void setGiftCardDiscount(int giftCardDiscount) {
        this.giftCardDiscount = giftCardDiscount;
    }

    public int getOsmDiscount() {
        return osmDiscount;
    }

    public void setOsmDiscount(int osmDiscount) {
        this.osmDiscount = osmDiscount;
    }

    public int getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(int totalDiscount) {
        this.totalDiscount = totalDiscount;
    }
}
