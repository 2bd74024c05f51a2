/*
 * Plain holder pairing a seller id and name with a status string; it carries no Gson annotations,
 * so nothing here ties its fields to response keys.
 */
package com.solberia.purchase.orderhistory.model;

public class SellerInvoiceInfoModel {

    private int sellerId;
    private String sellerName;
    private String status;

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
