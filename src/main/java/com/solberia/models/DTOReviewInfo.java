/*
 * Order review summary holding cart price info, the chosen recipient, the send cost, the delivery
 * title, and the gift and invoice flags. It only stores these values; nothing here computes totals
 * or checks that the parts agree.
 */
package com.solberia.models;

@SuppressWarnings("JavaDoc")
public class DTOReviewInfo {
    private DTOCartInfo CartInfo;//      اطلاعات پایه قیمتی سبد خدید
    private DTORecipient Recipient;//        گیرنده سفارش
    /**
     * SubmitCost is a boxed Long, so it is null when no cost has been set. Unboxing it straight
     * into a long then throws NullPointerException, unlike the boolean flags, which default to
     * false.
     */
    private Long SubmitCost;//        هزینه ارسال
    private String SubmitTypeTitle;//        عنوان تحویل
    private boolean IsGift;//        کادویی باشد؟
    private boolean IsSendInvoice;//        ارسال فاکتور

    public DTOCartInfo getCartInfo() {
        return CartInfo;
    }

    public void setCartInfo(DTOCartInfo cartInfo) {
        CartInfo = cartInfo;
    }

    public DTORecipient getRecipient() {
        return Recipient;
    }

    public void setRecipient(DTORecipient recipient) {
        Recipient = recipient;
    }

    public Long getSubmitCost() {
        return SubmitCost;
    }

    public void setSubmitCost(Long submitCost) {
        SubmitCost = submitCost;
    }

    public String getSubmitTypeTitle() {
        return SubmitTypeTitle;
    }

    public void setSubmitTypeTitle(String submitTypeTitle) {
        SubmitTypeTitle = submitTypeTitle;
    }

    public boolean isIsGift() {
        return IsGift;
    }

    public void setIsGift(boolean isGift) {
        IsGift = isGift;
    }

    public boolean isIsSendInvoice() {
        return IsSendInvoice;
    }

    public void setIsSendInvoice(boolean isSendInvoice) {
        IsSendInvoice = isSendInvoice;
    }
}
