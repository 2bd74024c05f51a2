/*
 * Serializable holder for the outcome of a payment: a done flag, the amount and request code as
 * strings, the provider id and the status-inquiry response. All of them are set once in the
 * constructor and afterwards only read through getters. Java serialization of it succeeds only
 * when the held response is serializable or null.
 */
package xyz.galtelin.hampay.android.core.common;

import java.io.Serializable;

import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseStatusInquiryResponse;

public class CompletePaymentObject implements Serializable {
    private String amount;
    private boolean done;
    private String paymentRequestCode;
    private String providerId;
    private InAppPurchaseStatusInquiryResponse inAppPurchaseStatusInquiryResponse;

    /**
     * Takes done first and amount second, which differs from the order in which the fields are
     * declared.
     */
    public CompletePaymentObject(boolean done, String amount, String paymentRequestCode, String providerId, InAppPurchaseStatusInquiryResponse inAppPurchaseStatusInquiryResponse) {
        this.amount = amount;
        this.done = done;
        this.paymentRequestCode = paymentRequestCode;
        this.providerId = providerId;
        this.inAppPurchaseStatusInquiryResponse = inAppPurchaseStatusInquiryResponse;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentRequestCode() {
        return paymentRequestCode;
    }

    public String getProviderID() {
        return providerId;
    }

    public boolean isDone() {
        return done;
    }

    public InAppPurchaseStatusInquiryResponse getInAppPurchaseStatusInquiryResponse() {
        return inAppPurchaseStatusInquiryResponse;
    }
}
