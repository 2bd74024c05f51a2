/*
 * Holds one cart's order record as the server sends it, read by Gson through the @SerializedName
 * keys. Each key, spelling included as in "Addrress", must match the JSON key exactly. Amounts
 * arrive as strings and CartId as an int.
 */
package com.solberia.purchase.checkout.model.server;

import com.google.gson.annotations.SerializedName;

public class CheckoutViewModelServer {

        @SerializedName("CartId")
        private int CartId;
        @SerializedName("Addrress")
        private String Addrress;
        @SerializedName("Phone")
        private String Phone;
        @SerializedName("ShipmentInfo")
        private String ShipmentInfo;
        @SerializedName("OrderStatus")
        private String OrderStatus;
        @SerializedName("PayStatus")
        private String PayStatus;
        @SerializedName("Payable")
        private String Payable;
        @SerializedName("RemainingPayableAmount")
        private String RemainingPayableAmount;

    }
