/*
 * Carries one mobile payment option as an int id and four strings; each is bound to a JSON key by
 * its annotation and exposed through a plain getter and setter pair.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOMobilePaymentInfo {

    @SerializedName("PaymentSourceId")
    private int paymentSourceId;
    public int getPaymentSourceId() {
        return paymentSourceId;
    }
    public void setPaymentSourceId(int paymentSourceId) {
        this.paymentSourceId = paymentSourceId;
    }


    @SerializedName("Title")
    private String title;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * The keys IconPath and CallbackUrl differ in case from the accessors getIconpath and
     * getCallBackUrl; only the annotations decide the keys, so the accessors can be renamed
     * without changing the format.
     */
    @SerializedName("IconPath")
    private String iconpath;
    public String getIconpath() {
        return iconpath;
    }
    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    @SerializedName("PaymentToken")
    private String paymentToken;
    public String getPaymentToken() {
        return paymentToken;
    }
    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    @SerializedName("CallbackUrl")
    private String callBackUrl;
    public String getCallBackUrl() {
        return callBackUrl;
    }
    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }
}
