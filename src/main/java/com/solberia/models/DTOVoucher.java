/*
 * Outcome of applying a voucher: whether it succeeded, the amount left to pay, the discount taken
 * and a message. The Java names differ from the JSON keys. Renaming a key in an annotation breaks
 * the mapping, while renaming a field does not.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOVoucher {
    @SerializedName("IsSuccessVoucher")
    private boolean isValid;

    @SerializedName("Payable")
    private long payablePrice;

    @SerializedName("VoucherDiscount")
    private long discount;

    @SerializedName("VoucherMessage")
    private String message;

    public boolean isValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public long getPayablePrice() {
        return payablePrice;
    }

    public void setPayablePrice(long payablePrice) {
        this.payablePrice = payablePrice;
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
