/*
 * Holds the summary-checkout reply, with each field bound by Gson to the JSON key named in its
 * @SerializedName and exposed through a plain getter and setter. SummaryPresenter reads
 * getPayableLong, getUserPaymentModes and getShipmentPackages from it and passes the whole object
 * to the view as the payment status. Nothing here validates or converts values, so fields hold
 * whatever the reply carried or their Java defaults.
 */
package com.solberia.purchase.summary.model;

import com.solberia.purchase.payment.methods.CheckoutGateWayInfo;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payment summary data model
 */
public class SummaryCheckoutResponse {

    /**
     * Kept as an int, whereas the request in SummaryPresenter takes a long cart id.
     */
    @SerializedName("CartId")
    private int cartId;
    @SerializedName("OrderStatus")
    private String orderStatus;
    @SerializedName("PayStatus")
    private String payStatus;
    /**
     * The payable amount arrives twice: as text under Payable and as a number under Payable_Long.
     * The presenter uses the numeric one for setPayablePrice.
     */
    @SerializedName("Payable")
    private String payable;
    @SerializedName("Payable_Long")
    private long payableLong;
    /**
     * Filled from IsPaid, but the presenter does not use it to pick the paid or unpaid layout;
     * that choice comes from its paymentVal string.
     */
    @SerializedName("IsPaid")
    private boolean isPaid;
    @SerializedName("RemainingPayableAmount")
    private String remainingPayableAmount;
    @SerializedName("RecipientFullName")
    private String recipientFullName;
    /**
     * The JSON key must stay Addrress for this field to be filled; the accessor names follow it.
     */
    @SerializedName("Addrress")
    private String addrress;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("ShipmentInfo")
    private String shipmentInfo;
    /**
     * The list fields stay null when their key is absent from the reply, since no default list is
     * assigned here.
     */
    @SerializedName("UserPayments")
    private List<SummaryUserPaymentDetail> userPayments;
    /**
     * Cart and account payment sources share the SummaryPaymentSourceView shape and differ only by
     * key.
     */
    @SerializedName("PaymentSourcesCart")
    private List<SummaryPaymentSourceView> paymentSourcesCart;
    @SerializedName("PaymentSourcesAccount")
    private List<SummaryPaymentSourceView> paymentSourcesAccount;
    /**
     * Handed to showPaymentTypePanel in the unpaid branch; SummaryMockData builds lists of the
     * same element type.
     */
    @SerializedName("UserPaymentModes")
    private List<CheckoutUserPaymentMethods> userPaymentModes;
    @SerializedName("Gateways")
    private List<CheckoutGateWayInfo> gateways;
    /**
     * A single ShipmentPackage wrapper, not a list; the presenter reaches the packages through its
     * getShipmentPackageModels.
     */
    @SerializedName("ShipmentPackages")
    private ShipmentPackage shipmentPackages;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    /**
     * The boolean accessors are isPaid and setPaid, not getIsPaid or setIsPaid.
     */
    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        this.isPaid = paid;
    }

    public String getRemainingPayableAmount() {
        return remainingPayableAmount;
    }

    public void setRemainingPayableAmount(String remainingPayableAmount) {
        this.remainingPayableAmount = remainingPayableAmount;
    }

    public String getRecipientFullName() {
        return recipientFullName;
    }

    public void setRecipientFullName(String recipientFullName) {
        this.recipientFullName = recipientFullName;
    }

    public String getAddrress() {
        return addrress;
    }

    public void setAddrress(String addrress) {
        this.addrress = addrress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShipmentInfo() {
        return shipmentInfo;
    }

    public void setShipmentInfo(String shipmentInfo) {
        this.shipmentInfo = shipmentInfo;
    }

    public List<SummaryUserPaymentDetail> getUserPayments() {
        return userPayments;
    }

    public void setUserPayments(List<SummaryUserPaymentDetail> userPayments) {
        this.userPayments = userPayments;
    }

    public List<SummaryPaymentSourceView> getPaymentSourcesCart() {
        return paymentSourcesCart;
    }

    public void setPaymentSourcesCart(List<SummaryPaymentSourceView> paymentSourcesCart) {
        this.paymentSourcesCart = paymentSourcesCart;
    }

    public List<SummaryPaymentSourceView> getPaymentSourcesAccount() {
        return paymentSourcesAccount;
    }

    public void setPaymentSourcesAccount(List<SummaryPaymentSourceView> paymentSourcesAccount) {
        this.paymentSourcesAccount = paymentSourcesAccount;
    }

    public List<CheckoutUserPaymentMethods> getUserPaymentModes() {
        return userPaymentModes;
    }

    public void setUserPaymentModes(List<CheckoutUserPaymentMethods> userPaymentModes) {
        this.userPaymentModes = userPaymentModes;
    }

    public List<CheckoutGateWayInfo> getGateways() {
        return gateways;
    }

    public void setGateways(List<CheckoutGateWayInfo> gateways) {
        this.gateways = gateways;
    }

    /**
     * Returns the wrapper as deserialized; callers must go through it to reach the package list.
     */
    public ShipmentPackage getShipmentPackages() {
        return shipmentPackages;
    }

    public void setShipmentPackages(ShipmentPackage shipmentPackages) {
        this.shipmentPackages = shipmentPackages;
    }

    /**
     * Returns 0 when Payable_Long is missing from the reply, since a primitive long keeps its
     * default.
     */
    public long getPayableLong() {
        return payableLong;
    }

    public void setPayableLong(long payableLong) {
        this.payableLong = payableLong;
    }
}
