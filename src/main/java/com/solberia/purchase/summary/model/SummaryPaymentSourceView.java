/*
 * Describes one payment source in the summary reply, with each field bound to the JSON key named
 * in its @SerializedName. SummaryCheckoutResponse uses it for both its PaymentSourcesCart and
 * PaymentSourcesAccount lists. It carries an id, type, titles, logo URL, account and card details,
 * date strings, activity flags and a row value. Each field has a plain getter and setter with no
 * checks or conversions.
 */
package com.solberia.purchase.summary.model;

import com.google.gson.annotations.SerializedName;

public class SummaryPaymentSourceView {

    /**
     * The id is a long, while cart ids elsewhere in these models are ints.
     */
    @SerializedName("Id")
    private long id;
    /**
     * The source type arrives as a plain int code, and no mapping to names is defined here.
     */
    @SerializedName("PaymentSourceType")
    private int paymentSourceType;
    @SerializedName("Title")
    private String title;
    @SerializedName("FullTitle")
    private String fullTitle;
    @SerializedName("LogoUrl")
    private String logoUrl;
    @SerializedName("AccountNo")
    private String accountNo;
    /**
     * Start and end dates stay strings as sent; nothing here parses or compares them.
     */
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;
    /**
     * Card and account numbers are strings, so leading zeros and separators are kept exactly as
     * sent.
     */
    @SerializedName("CardNumber")
    private String cardNumber;
    @SerializedName("KowsarCode")
    private String kowsarCode;
    /**
     * IsActive is held as a byte, unlike the boolean activity flags that follow, so callers test
     * it numerically.
     */
    @SerializedName("IsActive")
    private byte isActive;
    /**
     * Each of these boolean flags reads false when its key is absent from the reply.
     */
    @SerializedName("IsActiveInMobile")
    private boolean isActiveInMobile;
    @SerializedName("IsActiveDepositInToAccount")
    private boolean isActiveDepositInToAccount;
    @SerializedName("IsActiveCardToCard")
    private boolean isActiveCardToCard;
    @SerializedName("DetailAddress")
    private String detailAddress;
    @SerializedName("HasGateWay")
    private boolean hasGateWay;
    @SerializedName("HasRefundGateWay")
    private boolean hasRefundGateWay;
    /**
     * ObjectType is kept as an uninterpreted string.
     */
    @SerializedName("ObjectType")
    private String objectType;
    /**
     * Row is an int taken as sent; nothing here sorts by it.
     */
    @SerializedName("Row")
    private int row;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPaymentSourceType() {
        return paymentSourceType;
    }

    public void setPaymentSourceType(int paymentSourceType) {
        this.paymentSourceType = paymentSourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getKowsarCode() {
        return kowsarCode;
    }

    public void setKowsarCode(String kowsarCode) {
        this.kowsarCode = kowsarCode;
    }

    public byte getIsActive() {
        return isActive;
    }

    public void setIsActive(byte isActive) {
        this.isActive = isActive;
    }

    /**
     * Boolean setters drop the is prefix, so isActiveInMobile pairs with setActiveInMobile.
     */
    public boolean isActiveInMobile() {
        return isActiveInMobile;
    }

    public void setActiveInMobile(boolean activeInMobile) {
        this.isActiveInMobile = activeInMobile;
    }

    public boolean isActiveDepositInToAccount() {
        return isActiveDepositInToAccount;
    }

    public void setActiveDepositInToAccount(boolean activeDepositInToAccount) {
        this.isActiveDepositInToAccount = activeDepositInToAccount;
    }

    public boolean isActiveCardToCard() {
        return isActiveCardToCard;
    }

    public void setActiveCardToCard(boolean activeCardToCard) {
        this.isActiveCardToCard = activeCardToCard;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * The gateway flags keep the full field name after the is prefix, giving isHasGateWay and
     * isHasRefundGateWay.
     */
    public boolean isHasGateWay() {
        return hasGateWay;
    }

    public void setHasGateWay(boolean hasGateWay) {
        this.hasGateWay = hasGateWay;
    }

    public boolean isHasRefundGateWay() {
        return hasRefundGateWay;
    }

    public void setHasRefundGateWay(boolean hasRefundGateWay) {
        this.hasRefundGateWay = hasRefundGateWay;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
