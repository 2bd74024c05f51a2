/*
 * Shipping options and the user's choices for one order. It holds whether wrapping is offered and
 * the message shown otherwise, the lists of recipients, submit types and wrapping papers, and the
 * ids picked from those lists, along with gift and invoice flags. The lists and the chosen ids are
 * kept apart, so nothing here checks that an id belongs to its list.
 */
package com.solberia.models;

import java.util.List;

@SuppressWarnings("JavaDoc")
public class DTOShippingInfo {
    private boolean ShowWrapping;
    private String ShowWrappingMessage;//بسته بندی برای این سفارش انجام نمی شود
    private List<DTORecipient> Recipients;
    private List<DTOSubmitType> SubmitTypes;
    private List<DTOWrappingPaper> WrappingPapers;
    /**
     * The ids are primitive int and read 0 when never set, which cannot be told apart from a real
     * id of 0.
     */
    private int RecipientId;// سفارش برای کیست ؟
    private int WrappingPaperId;//     کاغذکادوی انتخاب شده
    private int SubmitTypeId;//    شیوه تحویل منتخب کاربر
    private boolean IsGift;//        کادویی باشد؟
    private boolean IsSendInvoice;//        ارسال فاکتور

    public boolean isShowWrapping() {
        return ShowWrapping;
    }

    public void setShowWrapping(boolean showWrapping) {
        ShowWrapping = showWrapping;
    }

    public String getShowWrappingMessage() {
        return ShowWrappingMessage;
    }

    public void setShowWrappingMessage(String showWrappingMessage) {
        ShowWrappingMessage = showWrappingMessage;
    }

    public List<DTORecipient> getRecipients() {
        return Recipients;
    }

    public void setRecipients(List<DTORecipient> recipients) {
        Recipients = recipients;
    }

    public List<DTOSubmitType> getSubmitTypes() {
        return SubmitTypes;
    }

    public void setSubmitTypes(List<DTOSubmitType> submitTypes) {
        SubmitTypes = submitTypes;
    }

    public List<DTOWrappingPaper> getWrappingPapers() {
        return WrappingPapers;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getWrappingPapers.
     */
    public void setWrappingPapers(List<DTOWrappingPaper> wrappingPapersl) {
        WrappingPapers = wrappingPapersl;
    }

    public int getRecipientId() {
        return RecipientId;
    }

    public void setRecipientId(int recipientId) {
        RecipientId = recipientId;
    }

    public int getWrappingPaperId() {
        return WrappingPaperId;
    }

    public void setWrappingPaperId(int wrappingPaperId) {
        WrappingPaperId = wrappingPaperId;
    }

    public int getSubmitTypeId() {
        return SubmitTypeId;
    }

    public void setSubmitTypeId(int submitTypeId) {
        SubmitTypeId = submitTypeId;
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
