/*
 * Summarises the payment step. It holds the sale total, payable amount, discount and submit cost
 * as longs, the available DTOUserPaymentMode list, gift card data, and flags for the gift card,
 * the voucher and the OSM option with its user charge. Accessors assign and return the fields
 * directly.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DTOPaymentInfo {
    private long TotalSalePrice;
    private long Payable;
    private long Discount;
    private long SubmitCost;
    private List<DTOUserPaymentMode> UserPaymentModes;
    /**
     * The JSON key GiftCardDTO fills giftCard, and UseOSM fills osm, which is read through hasOsm
     * rather than a get or is accessor.
     */
    @SerializedName("GiftCardDTO")
    private DTOGiftCard giftCard;
    @SerializedName("IsGiftCardActive")
    private boolean isGiftCardActive;
    @SerializedName("UseOSM")
    private boolean osm;
    @SerializedName("OSMUserCharge")
    private long osmUserCharge;


    /**
     * This is a boxed Boolean that starts as false, so getIsVoucherActive returns false rather
     * than null after construction. It becomes null only if null is set or deserialised, and
     * unboxing it to boolean then throws NullPointerException.
     */
    private Boolean IsVoucherActive = false;

    public long getTotalSalePrice() {
        return TotalSalePrice;
    }

    public void setTotalSalePrice(long totalSalePrice) {
        TotalSalePrice = totalSalePrice;
    }

    public long getPayable() {
        return Payable;
    }

    public void setPayable(long payable) {
        Payable = payable;
    }

    public long getDiscount() {
        return Discount;
    }

    public void setDiscount(long discount) {
        Discount = discount;
    }

    public long getSubmitCost() {
        return SubmitCost;
    }

    public void setSubmitCost(long submitCost) {
        SubmitCost = submitCost;
    }

    public List<DTOUserPaymentMode> getUserPaymentModes() {
        return UserPaymentModes;
    }

    public void setUserPaymentModes(List<DTOUserPaymentMode> userPaymentModes) {
        UserPaymentModes = userPaymentModes;
    }

    public Boolean getIsVoucherActive() {
        return IsVoucherActive;
    }

    public void setIsVoucherActive(Boolean voucherActive) {
        IsVoucherActive = voucherActive;
    }

    public DTOGiftCard getGiftCard() {
        return giftCard;
    }

    public boolean isGiftCardActive() {
        return isGiftCardActive;
    }

    public void setGiftCard(DTOGiftCard giftCard) {
        this.giftCard = giftCard;
    }

    public void setIsGiftCardActive(boolean giftCardActive) {
        isGiftCardActive = giftCardActive;
    }

    public boolean hasOsm() {
        return osm;
    }

    public void setOsm(boolean osm) {
        this.osm = osm;
    }

    public long getOsmUserCharge() {
        return osmUserCharge;
    }

    public void setOsmUserCharge(long osmUserCharge) {
        this.osmUserCharge = osmUserCharge;
    }
}
