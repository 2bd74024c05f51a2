/*
 * Holds checkout data: cart and status titles, the payable amount, an order status and track
 * message, nested DTOCartInfo and DTORecipient objects, and a CartHaveOrder flag. No field carries
 * @SerializedName, so a Gson mapping with default naming would bind each field to a key spelled
 * exactly like the field. Renaming a field therefore changes which key fills it.
 */
package com.solberia.models;

public class DTOCheckoutInfo {
    private String CartIdTitle;
    /**
     * Amount kept as a long. It is read and written only through getPayabl and setPayabl, whose
     * names differ from the field's.
     */
    private long Payable;
    private String PayStatusTitle;
    private String OrderStatus;
    private String OrderStatusTitle;
    private String SubmitTypeTitle;
    private String TrackStatusMessage;
    /**
     * Nested objects are stored by reference and stay null until set.
     */
    private DTOCartInfo CartInfo;
    private DTORecipient Recipient;
    /**
     * Reads false when never set.
     */
    private boolean CartHaveOrder;

    public String getCartIdTitle() {
        return CartIdTitle;
    }

    public void setCartIdTitle(String cartIdTitle) {
        CartIdTitle = cartIdTitle;
    }

    public String getPayStatusTitle() {
        return PayStatusTitle;
    }

    public void setPayStatusTitle(String payStatusTitle) {
        PayStatusTitle = payStatusTitle;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderStatusTitle() {
        return OrderStatusTitle;
    }

    public void setOrderStatusTitle(String orderStatusTitle) {
        OrderStatusTitle = orderStatusTitle;
    }

    public String getSubmitTypeTitle() {
        return SubmitTypeTitle;
    }

    public void setSubmitTypeTitle(String submitTypeTitle) {
        SubmitTypeTitle = submitTypeTitle;
    }

    public String getTrackStatusMessage() {
        return TrackStatusMessage;
    }

    public void setTrackStatusMessage(String trackStatusMessage) {
        TrackStatusMessage = trackStatusMessage;
    }

    public DTOCartInfo getCartInfo() {
        return CartInfo;
    }

    public void setCartInfo(DTOCartInfo dTOCartInfo) {
        this.CartInfo = dTOCartInfo;
    }

    public DTORecipient getRecipient() {
        return Recipient;
    }

    public void setRecipient(DTORecipient recipient) {
        Recipient = recipient;
    }

    public long getPayabl() {
        return Payable;
    }

    public void setPayabl(long payabl) {
        this.Payable = payabl;
    }

    public boolean isCartHaveOrder() {
        return CartHaveOrder;
    }

    public void setCartHaveOrder(boolean cartHaveOrder) {
        CartHaveOrder = cartHaveOrder;
    }
}
