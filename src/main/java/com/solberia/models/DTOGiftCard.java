/*
 * Holds gift card data read from annotated JSON keys: the serial code, a success flag, the payable
 * amount, the discount and a message.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

/**
 * There are no setters, so values come only from the constructor or from Gson filling the
 * annotated fields.
 */
public class DTOGiftCard {
    @SerializedName("SerialCode")
    private String code;

    @SerializedName("IsSuccessGiftCard")
    private boolean isValid;

    @SerializedName("Payable")
    private long payablePrice;

    @SerializedName("GiftCardDiscount")
    private long discount;

    @SerializedName("GiftCardMessage")
    private String message;

    public DTOGiftCard(String code, boolean isValid, long payablePrice, long discount, String message) {
        this.code = code;
        this.isValid = isValid;
        this.payablePrice = payablePrice;
        this.discount = discount;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public boolean isValid() {
        return isValid;
    }

    public long getPayablePrice() {
        return payablePrice;
    }

    public long getDiscount() {
        return discount;
    }

    public String getMessage() {
        return message;
    }
}
