/*
 * Gson target for the server's answer to saving a payment. It holds flags for cart-session
 * removal, voucher and gift validity, and a reservation problem, plus a gift message string and an
 * order id string. The class only stores these values and derives nothing from them.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOSaveMPGPaymentResult {
    @SerializedName("ForceRemoveCartSessions")
    private boolean forceRemoveCartSessions;

    /**
     * Starts true. Gson keeps that initializer because the class has an implicit no-argument
     * constructor, so a response lacking IsInvalidVoucher reads as invalid, not valid.
     */
    @SerializedName("IsInvalidVoucher")
    private boolean isInvalidVoucher = true;

    @SerializedName("ValidateVoucherMessage")
    private boolean validateVoucherMessage;

    @SerializedName("IsInvalidGift")
    private boolean isInvalidGift;

    @SerializedName("ValidateGiftMessage")
    private String validateGiftMessage;

    /**
     * The key is spelled IsReservaionProblem and must be kept exactly so for this field to fill.
     * The Java field and accessors use the other spelling.
     */
    @SerializedName("IsReservaionProblem")
    private boolean isReservationProblem;

    @SerializedName("DigiOrderId")
    private String digiOrderId;

    public boolean isForceRemoveCartSessions() {
        return forceRemoveCartSessions;
    }

    public void setForceRemoveCartSessions(boolean forceRemoveCartSessions) {
        this.forceRemoveCartSessions = forceRemoveCartSessions;
    }

    public boolean isInvalidVoucher() {
        return isInvalidVoucher;
    }

    public void setInvalidVoucher(boolean invalidVoucher) {
        isInvalidVoucher = invalidVoucher;
    }

    public boolean isValidateVoucherMessage() {
        return validateVoucherMessage;
    }

    public void setValidateVoucherMessage(boolean validateVoucherMessage) {
        this.validateVoucherMessage = validateVoucherMessage;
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

    public boolean isReservationProblem() {
        return isReservationProblem;
    }

    public void setReservationProblem(boolean reservationProblem) {
        isReservationProblem = reservationProblem;
    }

    public String getDigiOrderId() {
        return digiOrderId;
    }

    public void setDigiOrderId(String digiOrderId) {
        this.digiOrderId = digiOrderId;
    }
}
