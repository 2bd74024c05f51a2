/*
 * Gson model holding the response's Message key; a response without it leaves message null.
 */
package com.solberia.purchase.orderhistory.model;

import com.google.gson.annotations.SerializedName;

public class FactorResponse {
    @SerializedName("Message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
