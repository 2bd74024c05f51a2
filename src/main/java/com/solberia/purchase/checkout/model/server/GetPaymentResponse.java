/*
 * Models a server reply carrying a cart's payment details, which Gson builds from JSON by the
 * @SerializedName keys. It bundles the money totals, the voucher and gift-card state with their
 * server messages, shipment packages, discount details, the user's payment methods and several
 * cart and order sections. Nested sections typed as CheckoutShipmentPackages, CheckoutDiscount and
 * a list of CheckoutUserPaymentMethods are built as objects. Order info, cart items, banks and
 * image urls are kept as raw strings. The class only holds data and applies no checks.
 */
package com.solberia.purchase.checkout.model.server;

import com.solberia.purchase.checkout.model.server.discount.Infos.CheckoutDiscount;
import com.solberia.purchase.checkout.model.server.shipment.packages.CheckoutShipmentPackages;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPaymentResponse {

    /**
     * TotalSum and Payable are text while TotalDiscount is an int, so combining them, say "12000"
     * with 2000, first needs Integer.parseInt or similar, which throws on non-numeric text.
     */
    @SerializedName("TotalSum")
    private String totalSum;
    @SerializedName("TotalDiscount")
    private int totalDiscount;
    @SerializedName("Payable")
    private String payable;
    @SerializedName("GiftCardCode")
    private String giftCardCode;
    @SerializedName("VoucherCode")
    private String voucherCode;
    @SerializedName("VoucherMessage")
    private String voucherMessage;
    /**
     * These Boolean wrappers are null when the JSON leaves the key out, so test them with
     * Boolean.TRUE.equals rather than unboxing, which throws NullPointerException on null.
     */
    @SerializedName("SubmitedVoucher")
    private Boolean submitedVoucher;
    @SerializedName("SubmitedGiftCard")
    private Boolean submitedGiftCard;
    /**
     * Fields declared String must receive a JSON string or number. If the server sends an object
     * or array for such a key, Gson throws JsonSyntaxException and the whole response fails to
     * parse.
     */
    @SerializedName("RegisteredGiftCardInfo")
    private String registeredGiftCardInfo;
    @SerializedName("PageImageUrls")
    private String pageImageUrls;
    @SerializedName("GiftCardMessage")
    private String giftCardMessage;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    /**
     * ShipmentPackageNum is a plain count read from JSON; nothing here computes it from the
     * ShipmentPackages content.
     */
    @SerializedName("ShipmentPackageNum")
    private int shipmentPackageNum;
    @SerializedName("ShipmentPackages")
    private CheckoutShipmentPackages shipmentPackages;
    @SerializedName("DiscountInfos")
    private CheckoutDiscount discountInfos;
    /**
     * The list is null, not empty, when the key is absent, so check for null before iterating.
     */
    @SerializedName("UserPaymentMethods")
    private List<CheckoutUserPaymentMethods> userPaymentMethods;


    /**
     * EmptyCart and ClosedCart are filled by Gson or set by hand; being Boolean wrappers, either
     * may be null.
     */
    @SerializedName("EmptyCart")
    private Boolean emptyCart;

    @SerializedName("ClosedCart")
    private Boolean closedCart;

    @SerializedName("OrderInfo")
    private String orderInfo;
    @SerializedName("CartItemList")
    private String cartItemList;

    @SerializedName("Banks")
    private String banks;


    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<CheckoutUserPaymentMethods> getUserPaymentMethods() {
        return userPaymentMethods;
    }

    public void setUserPaymentMethods(List<CheckoutUserPaymentMethods> userPaymentMethods) {
        this.userPaymentMethods = userPaymentMethods;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public Boolean getSubmitedVoucher() {
        return submitedVoucher;
    }

    public void setSubmitedVoucher(Boolean submitedVoucher) {
        this.submitedVoucher = submitedVoucher;
    }

    public String getVoucherMessage() {
        return voucherMessage;
    }

    public void setVoucherMessage(String voucherMessage) {
        this.voucherMessage = voucherMessage;
    }

    public String getGiftCardCode() {
        return giftCardCode;
    }

    public void setGiftCardCode(String giftCardCode) {
        this.giftCardCode = giftCardCode;
    }

    public String getGiftCardMessage() {
        return giftCardMessage;
    }

    public void setGiftCardMessage(String giftCardMessage) {
        this.giftCardMessage = giftCardMessage;
    }

    public String getRegisteredGiftCardInfo() {
        return registeredGiftCardInfo;
    }

    public void setRegisteredGiftCardInfo(String registeredGiftCardInfo) {
        this.registeredGiftCardInfo = registeredGiftCardInfo;
    }

    public String getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public Boolean getSubmitedGiftCard() {
        return submitedGiftCard;
    }

    public void setSubmitedGiftCard(Boolean submitedGiftCard) {
        this.submitedGiftCard = submitedGiftCard;
    }

    public int getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(int totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setShipmentPackageNum(int shipmentPackageNum) {
        this.shipmentPackageNum = shipmentPackageNum;
    }

    public void setEmptyCart(Boolean emptyCart) {
        this.emptyCart = emptyCart;
    }

    public void setClosedCart(Boolean closedCart) {
        this.closedCart = closedCart;
    }

    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public CheckoutDiscount getDiscountInfos() {
        return discountInfos;
    }

    public void setDiscountInfos(CheckoutDiscount discountInfos) {
        this.discountInfos = discountInfos;
    }

    public String getBanks() {
        return banks;
    }

    public void setBanks(String banks) {
        this.banks = banks;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public CheckoutShipmentPackages getShipmentPackages() {
        return shipmentPackages;
    }

    public void setShipmentPackages(CheckoutShipmentPackages shipmentPackages) {
        this.shipmentPackages = shipmentPackages;
    }

    public String getPageImageUrls() {
        return pageImageUrls;
    }

    public void setPageImageUrls(String pageImageUrls) {
        this.pageImageUrls = pageImageUrls;
    }

    public String getCartItemList() {
        return cartItemList;
    }

    public void setCartItemList(String cartItemList) {
        this.cartItemList = cartItemList;
    }
}
