/*
 * Summarizes a cart: totals and discount as boxed Longs, an item count, the list of cart items,
 * and a maximum lead time with a warning text. Only the two lead-time fields carry SerializedName
 * keys, and they have getters but no setters.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DTOCartInfo {
    /**
     * The amounts are boxed Long, so they start null rather than 0. Unboxing a never-set value,
     * such as assigning getDiscount() to a long, throws NullPointerException.
     */
    private Long TotalSalePriceOfProduct;
    private Long TotalSaleAmount;
    private Long Discount;
    private int ItemCount;
    private List<DTOCartItem> CartItems;
    @SerializedName("MaxLeadTime")
    private int maxLeadTime;
    @SerializedName("LeadTimeWarning")
    private String leadTimeWarning;

    public Long getTotalSalePriceOfProduct() {
        return TotalSalePriceOfProduct;
    }

    public void setTotalSalePriceOfProduct(Long totalSalePriceOfProduct) {
        TotalSalePriceOfProduct = totalSalePriceOfProduct;
    }

    public Long getTotalSaleAmount() {
        return TotalSaleAmount;
    }

    public void setTotalSaleAmount(Long totalSaleAmount) {
        TotalSaleAmount = totalSaleAmount;
    }

    public int getItemCount() {
        return ItemCount;
    }

    public void setItemCount(int itemCount) {
        ItemCount = itemCount;
    }

    public Long getDiscount() {
        return Discount;
    }

    public void setDiscount(Long discount) {
        Discount = discount;
    }

    public List<DTOCartItem> getCartItems() {
        return CartItems;
    }

    public void setCartItems(List<DTOCartItem> cartItems) {
        CartItems = cartItems;
    }

    public int getMaxLeadTime() {
        return maxLeadTime;
    }

    public String getLeadTimeWarning() {
        return leadTimeWarning;
    }

}
