/*
 * Result of saving a payment: whether to redirect to a bank, whether to open it in a web view,
 * whether to clear cart sessions, and the voucher, gift and reservation outcomes. Three fields
 * carry @SerializedName keys. Gson maps the other four under their own capitalized names.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOSavePaymentResult {
    @SerializedName("IsInvalidGift")
    private boolean isInvalidGift;

    @SerializedName("ValidateGiftMessage")
    private String validateGiftMessage;

    @SerializedName("IsReservaionProblem")
    private boolean isReservationProblem;

    boolean RedirectToBank;
    boolean OpenInWebView;
    boolean ForceRemoveCartSessions;
    /**
     * Defaults to true. The explicit empty constructor lets Gson run field initializers, so an
     * absent IsInvalidVoucher key leaves the voucher marked invalid.
     */
    private boolean IsInvalidVoucher = true;

    public DTOSavePaymentResult() {
    }

    public boolean isRedirectToBank() {
        return RedirectToBank;
    }

    public void setRedirectToBank(boolean redirectToBank) {
        RedirectToBank = redirectToBank;
    }

    public boolean isOpenInWebView() {
        return OpenInWebView;
    }

    public void setOpenInWebView(boolean openInWebView) {
        OpenInWebView = openInWebView;
    }

    public boolean isForceRemoveCartSessions() {
        return ForceRemoveCartSessions;
    }

    public void setForceRemoveCartSessions(boolean forceRemoveCartSessions) {
        ForceRemoveCartSessions = forceRemoveCartSessions;
    }

    public boolean isInvalidVoucher() {
        return IsInvalidVoucher;
    }

    public void setIsInvalidVoucher(boolean isInvalidVoucher) {
        IsInvalidVoucher = isInvalidVoucher;
    }

    public boolean isReservationProblem() {
        return isReservationProblem;
    }

    /**
     * The setter name follows the JSON key's spelling, but it writes the same isReservationProblem
     * field that the getter reads.
     */
    public void setIsReservaionProblem(boolean isReservationProblem) {
        this.isReservationProblem = isReservationProblem;
    }

    public boolean isInvalidGift() {
        return isInvalidGift;
    }

    public void setInvalidGift(boolean invalidGift) {
        isInvalidGift = invalidGift;
    }

    public String getValidateGiftMessage() {
        return validateGiftMessage;
    }

    public void setValidateGiftMessage(String validateGiftMessage) {
        this.validateGiftMessage = validateGiftMessage;
    }
}
