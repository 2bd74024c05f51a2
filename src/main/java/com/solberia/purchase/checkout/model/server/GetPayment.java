/*
 * Carries the same JSON keys as CheckoutViewModelServer: cart id, contact, shipment, order and pay
 * status, and amounts, bound by Gson through @SerializedName. The fields are private with no
 * accessors, so outside code reaches them only through reflection, as Gson does.
 */
package com.solberia.purchase.checkout.model.server;

import com.google.gson.annotations.SerializedName;

public class GetPayment {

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
