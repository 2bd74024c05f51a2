/*
 * Holds the discount, gift-card and payable-amount state of a checkout, parsed from a server JSON
 * object by Gson, which maps each capitalized key to the field under it. Gson fills the fields
 * directly, so the getters and setters only serve app code that reads or adjusts the parsed state.
 * The display flags are nullable Boolean wrappers and the counters are primitive int, so a missing
 * key yields null for a flag but 0 for a number.
 */
package com.solberia.purchase.checkout.model.server.discount.Infos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutDiscount
{
    /**
     * A missing or JSON-null key leaves this null. Unboxing the getter's result in an if or with !
     * then throws NullPointerException, so callers use Boolean.TRUE.equals(...) or check for null
     * first; the same holds for every Boolean field here.
     */
    @SerializedName("ShowVoucher")
    private Boolean showVoucher;

    @SerializedName("ShowDeleteVoucher")
    private Boolean showDeleteVoucher;

    @SerializedName("ShowGiftCard")
    private Boolean showGiftCard;

    /**
     * Kept as text exactly as the server formats it. Nothing here converts it to a number, so
     * arithmetic against payableAmount needs an explicit parse.
     */
    @SerializedName("GiftCardAmount")
    private String giftCardAmount;

    /**
     * Also a String: Gson accepts a JSON number such as 5000 here and stores it as "5000".
     */
    @SerializedName("GiftCardRemainingAmount")
    private String giftCardRemainingAmount;

    @SerializedName("GiftCardSerial")
    private String giftCardSerial;

    @SerializedName("ShowGiftCardInfo")
    private Boolean showGiftCardInfo;

    @SerializedName("GiftCardMessage")
    private String giftCardMessage;

    @SerializedName("ShowDeleteGiftCard")
    private Boolean showDeleteGiftCard;

    @SerializedName("ShowValidateGiftCard")
    private Boolean showValidateGiftCard;

    @SerializedName("UseOSM")
    private Boolean useOSM;

    /**
     * Primitive int, so a missing key leaves 0, which looks the same as a real zero. A fractional
     * JSON number makes Gson fail the whole parse.
     */
    @SerializedName("OSMUserCharge")
    private int osmUserCharge;

    @SerializedName("SellingGiftCart")
    private Boolean sellingGiftCart;

    /**
     * Null when the key is absent and empty when the server sends []. Callers that iterate it must
     * check for null. The setter stores the caller's list and the getter returns that same
     * reference, so edits through either side change this object.
     */
    @SerializedName("PrepayedViewList")
    private List<CheckoutPrepayedList> prepayedViewList;

    /**
     * A whole-number amount, unlike the gift-card amounts, which stay strings.
     */
    @SerializedName("PayableAmount")
    private int payableAmount;

    @SerializedName("CashPaymentMethodAvailableOnly")
    private Boolean cashPaymentMethodAvailableOnly;

    /**
     * Declared after the list and amount fields, though its accessors sit next to osmUserCharge.
     * Field order has no effect on Gson, which matches by the annotated key.
     */
    @SerializedName("OSMUserUsedCharge")
    private int osmUserUsedCharge;

    public Boolean getShowVoucher()
    {
        return showVoucher;
    }

    public void setShowVoucher(Boolean showVoucher)
    {
        this.showVoucher = showVoucher;
    }

    public Boolean getShowDeleteVoucher()
    {
        return showDeleteVoucher;
    }

    public void setShowDeleteVoucher(Boolean showDeleteVoucher)
    {
        this.showDeleteVoucher = showDeleteVoucher;
    }

    public Boolean getShowGiftCard()
    {
        return showGiftCard;
    }

    public void setShowGiftCard(Boolean showGiftCard)
    {
        this.showGiftCard = showGiftCard;
    }

    public String getGiftCardAmount()
    {
        return giftCardAmount;
    }

    public void setGiftCardAmount(String giftCardAmount)
    {
        this.giftCardAmount = giftCardAmount;
    }

    public String getGiftCardRemainingAmount()
    {
        return giftCardRemainingAmount;
    }

    public void setGiftCardRemainingAmount(String giftCardRemainingAmount)
    {
        this.giftCardRemainingAmount = giftCardRemainingAmount;
    }

    public String getGiftCardSerial()
    {
        return giftCardSerial;
    }

    public void setGiftCardSerial(String giftCardSerial)
    {
        this.giftCardSerial = giftCardSerial;
    }

    public Boolean getShowGiftCardInfo()
    {
        return showGiftCardInfo;
    }

    public void setShowGiftCardInfo(Boolean showGiftCardInfo)
    {
        this.showGiftCardInfo = showGiftCardInfo;
    }

    public String getGiftCardMessage()
    {
        return giftCardMessage;
    }

    public void setGiftCardMessage(String giftCardMessage)
    {
        this.giftCardMessage = giftCardMessage;
    }

    public Boolean getShowDeleteGiftCard()
    {
        return showDeleteGiftCard;
    }

    public void setShowDeleteGiftCard(Boolean showDeleteGiftCard)
    {
        this.showDeleteGiftCard = showDeleteGiftCard;
    }

    public Boolean getShowValidateGiftCard()
    {
        return showValidateGiftCard;
    }

    public void setShowValidateGiftCard(Boolean showValidateGiftCard)
    {
        this.showValidateGiftCard = showValidateGiftCard;
    }

    /**
     * Returns the wrapper as stored, null included.
     */
    public Boolean getUseOSM()
    {
        return useOSM;
    }

    public void setUseOSM(Boolean useOSM)
    {
        this.useOSM = useOSM;
    }

    public int getOsmUserCharge()
    {
        return osmUserCharge;
    }

    public void setOsmUserCharge(int osmUserCharge)
    {
        this.osmUserCharge = osmUserCharge;
    }

    public int getOsmUserUsedCharge()
    {
        return osmUserUsedCharge;
    }

    public void setOsmUserUsedCharge(int osmUserUsedCharge)
    {
        this.osmUserUsedCharge = osmUserUsedCharge;
    }

    public Boolean getSellingGiftCart()
    {
        return sellingGiftCart;
    }

    public void setSellingGiftCart(Boolean sellingGiftCart)
    {
        this.sellingGiftCart = sellingGiftCart;
    }

    public List<CheckoutPrepayedList> getPrepayedViewList()
    {
        return prepayedViewList;
    }

    public void setPrepayedViewList(List<CheckoutPrepayedList> prepayedViewList)
    {
        this.prepayedViewList = prepayedViewList;
    }

    public int getPayableAmount()
    {
        return payableAmount;
    }

    public void setPayableAmount(int payableAmount)
    {
        this.payableAmount = payableAmount;
    }

    public Boolean getCashPaymentMethodAvailableOnly()
    {
        return cashPaymentMethodAvailableOnly;
    }

    public void setCashPaymentMethodAvailableOnly(Boolean cashPaymentMethodAvailableOnly)
    {
        this.cashPaymentMethodAvailableOnly = cashPaymentMethodAvailableOnly;
    }
}
