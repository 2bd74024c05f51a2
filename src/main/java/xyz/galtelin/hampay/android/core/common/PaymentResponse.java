/*
 * Serializable snapshot of a purchase-status inquiry response. At construction it copies the
 * status, basket, provider, terminal and product code into plain fields, so the object can be
 * passed around without the response. The status is kept as an int.
 */
package xyz.galtelin.hampay.android.core.common;

import java.io.Serializable;

import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseStatusInquiryResponse;

public class PaymentResponse implements Serializable {
    private int purchaseStatus;
    private String basketId;
    private String providerId;
    private String terminalId;
    private String productCode;

    public PaymentResponse(InAppPurchaseStatusInquiryResponse inAppPurchaseStatusInquiryResponse) {
        // ordinal() gives the status constant's declaration position, so reordering or inserting
        // constants changes the number stored for the same status. A null response or status
        // throws NullPointerException here.
        this.purchaseStatus = inAppPurchaseStatusInquiryResponse.getPurchaseStatus().ordinal();
        this.basketId = inAppPurchaseStatusInquiryResponse.getBasketId();
        this.providerId = inAppPurchaseStatusInquiryResponse.getProviderId();
        this.terminalId = inAppPurchaseStatusInquiryResponse.getTerminalId();
        this.productCode = inAppPurchaseStatusInquiryResponse.getProductCode();
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getBasketId() {
        return basketId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getProductCode() {
        return productCode;
    }
}
