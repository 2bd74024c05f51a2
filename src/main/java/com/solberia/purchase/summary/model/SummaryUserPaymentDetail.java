/*
 * Holds one entry of the UserPayments list in SummaryCheckoutResponse, bound to the JSON keys
 * named in @SerializedName and exposed through plain accessors. The payment type, receipt number,
 * date, status and bank are strings, and the amount is a long.
 */
package com.solberia.purchase.summary.model;

import com.google.gson.annotations.SerializedName;

public class SummaryUserPaymentDetail {

    @SerializedName("PaymentTypeTitle")
    private String paymentTypeTitle;
    /**
     * The JSON key is RecieptNumber as written here, and the accessor names match it.
     */
    @SerializedName("RecieptNumber")
    private String recieptNumber;
    /**
     * The payment date is a string and is passed on without parsing.
     */
    @SerializedName("PaymentDate")
    private String paymentDate;
    @SerializedName("StatusTitle")
    private String statusTitle;
    /**
     * The amount is a whole-number long and reads 0 when the key is absent.
     */
    @SerializedName("Amount")
    private long amount;
    @SerializedName("BankTitle")
    private String bankTitle;

    public String getPaymentTypeTitle() {
        return paymentTypeTitle;
    }

    public void setPaymentTypeTitle(String paymentTypeTitle) {
        this.paymentTypeTitle = paymentTypeTitle;
    }

    public String getRecieptNumber() {
        return recieptNumber;
    }

    public void setRecieptNumber(String recieptNumber) {
        this.recieptNumber = recieptNumber;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * The bank title is display text as sent, with no lookup behind it.
     */
    public String getBankTitle() {
        return bankTitle;
    }

    public void setBankTitle(String bankTitle) {
        this.bankTitle = bankTitle;
    }
}
