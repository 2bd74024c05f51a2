/*
 * Carries the server's reply to a save-payment request as primitive flags plus two validation
 * messages, filled by Gson from the annotated keys. Every flag is a primitive boolean, so any key
 * the server omits reads as false, never null.
 */
package com.solberia.purchase.checkout.model.server.savepayment;

import com.google.gson.annotations.SerializedName;

public class SavePaymentResponse
{
    /**
     * Set only from the JSON. Nothing in this class ties it to openInWebView, so both can be true
     * at once.
     */
    @SerializedName("RedirectToBank")
    private boolean redirectToBank;

    @SerializedName("OpenInWebView")
    private boolean openInWebView;

    @SerializedName("ForceRemoveCartSessions")
    private boolean forceRemoveCartSessions;

    /**
     * Paired with validateVoucherMessage. That message is a separate nullable String, so a true
     * flag does not guarantee there is text to show; the gift flag and its message work the same
     * way.
     */
    @SerializedName("IsInvalidVoucher")
    private boolean isInvalidVoucher;

    @SerializedName("ValidateVoucherMessage")
    private String validateVoucherMessage;

    @SerializedName("IsInvalidGift")
    private boolean isInvalidGift;

    @SerializedName("ValidateGiftMessage")
    private String validateGiftMessage;

    /**
     * Gson matches this key character for character, so any change to the annotated string stops
     * the value from binding and leaves the flag false.
     */
    @SerializedName("IsReservaionProblem")
    private boolean isReservaionProblem;


    public boolean isRedirectToBank()
    {
        return redirectToBank;
    }

    public void setRedirectToBank(boolean redirectToBank)
    {
        this.redirectToBank = redirectToBank;
    }

    public boolean isOpenInWebView()
    {
        return openInWebView;
    }

    public void setOpenInWebView(boolean openInWebView)
    {
        this.openInWebView = openInWebView;
    }

    public boolean isForceRemoveCartSessions()
    {
        return forceRemoveCartSessions;
    }

    public void setForceRemoveCartSessions(boolean forceRemoveCartSessions)
    {
        this.forceRemoveCartSessions = forceRemoveCartSessions;
    }

    public boolean isInvalidVoucher()
    {
        return isInvalidVoucher;
    }

    public void setInvalidVoucher(boolean invalidVoucher)
    {
        isInvalidVoucher = invalidVoucher;
    }

    public String getValidateVoucherMessage()
    {
        return validateVoucherMessage;
    }

    public void setValidateVoucherMessage(String validateVoucherMessage)
    {
        this.validateVoucherMessage = validateVoucherMessage;
    }

    public boolean isInvalidGift()
    {
        return isInvalidGift;
    }

    public void setInvalidGift(boolean invalidGift)
    {
        isInvalidGift = invalidGift;
    }

    public String getValidateGiftMessage()
    {
        return validateGiftMessage;
    }

    public void setValidateGiftMessage(String validateGiftMessage)
    {
        this.validateGiftMessage = validateGiftMessage;
    }

    public boolean isReservaionProblem()
    {
        return isReservaionProblem;
    }

    public void setReservaionProblem(boolean reservaionProblem)
    {
        isReservaionProblem = reservaionProblem;
    }
}
