/*
 * Gson model of one online payment option. It holds the numeric id of its payment source, a
 * display title and the path of its icon, each read directly from the matching JSON key.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOOnlinePaymentInfo {

    @SerializedName("PaymentSourceId")
    private int paymentSourceId;
    @SerializedName("Title")
    private String title;
    /**
     * A path string kept as sent; nothing here turns it into a full address.
     */
    @SerializedName("IconPath")
    private String iconPath;

    public int getPaymentSourceId() {
        return paymentSourceId;
    }

    public void setPaymentSourceId(int paymentSourceId) {
        this.paymentSourceId = paymentSourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
