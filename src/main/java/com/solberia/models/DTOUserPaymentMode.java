/*
 * One payment option offered to the user: a numeric id, two title strings named En and Fa, a
 * description and a PaymentMode string. It is plain storage only: the id defaults to 0 and the
 * strings to null until set, and nothing links PaymentMode to the id.
 */
package com.solberia.models;

public class DTOUserPaymentMode {
    private int Id;
    private String EnTitle;
    private String FaTitle;
    private String Description;
    private String PaymentMode;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getEnTitle() {
        return EnTitle;
    }

    public void setEnTitle(String enTitle) {
        EnTitle = enTitle;
    }

    public String getFaTitle() {
        return FaTitle;
    }

    public void setFaTitle(String faTitle) {
        FaTitle = faTitle;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }
}
