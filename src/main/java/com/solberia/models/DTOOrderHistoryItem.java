/*
 * Describes one past order: cart identity, close time and status strings, payable and
 * cart-has-order flags, money totals as longs, and a list of Items rows for the products in it.
 * Each accessor reads or writes its field directly, with no checks and no copying of the list, so
 * callers share whatever list instance they pass in or get back. Only the seller field carries a
 * @SerializedName. Every other field relies on its own capitalised name as the key under Gson's
 * default naming.
 */
package com.solberia.models;

import com.solberia.cart.addtocart.model.DTOSeller;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DTOOrderHistoryItem {

    private int CartId;
    private String CartIdTitle;
    private String CloseDateTime;
    private String ShipmentCode;
    private String OrderStatusTitle;
    private String TrackStatusMessage;
    private String OrderStatus;
    private boolean IsPayable;
    private boolean CartHaveOrder;
    /**
     * The field and the nested type are both named Items; inside this class a bare Items in an
     * expression, as in getItems, resolves to the field.
     */
    private List<Items> Items;
    /**
     * The four amounts are longs, so totals above the int limit of 2,147,483,647 are stored
     * without wrapping.
     */
    private long TotalSalePrice;
    private long Payable;
    private long Discount;
    private long SubmitCost;


    public int getCartId() {
        return CartId;
    }

    public void setCartId(int cartId) {
        CartId = cartId;
    }

    public String getCartIdTitle() {
        return CartIdTitle;
    }

    public void setCartIdTitle(String cartIdTitle) {
        CartIdTitle = cartIdTitle;
    }

    public String getCloseDateTime() {
        return CloseDateTime;
    }

    public void setCloseDateTime(String closeDateTime) {
        CloseDateTime = closeDateTime;
    }

    public String getShipmentCode() {
        return ShipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        ShipmentCode = shipmentCode;
    }

    public String getOrderStatusTitle() {
        return OrderStatusTitle;
    }

    public void setOrderStatusTitle(String orderStatusTitle) {
        OrderStatusTitle = orderStatusTitle;
    }

    public String getTrackStatusMessage() {
        return TrackStatusMessage;
    }

    public void setTrackStatusMessage(String trackStatusMessage) {
        TrackStatusMessage = trackStatusMessage;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    /**
     * The getter is named isIsPayable to pair with setIsPayable, so callers must use that exact
     * name.
     */
    public boolean isIsPayable() {
        return IsPayable;
    }

    public void setIsPayable(boolean isPayable) {
        IsPayable = isPayable;
    }

    public boolean isCartHaveOrder() {
        return CartHaveOrder;
    }

    public void setCartHaveOrder(boolean cartHaveOrder) {
        CartHaveOrder = cartHaveOrder;
    }

    public List<Items> getItems() {
        return Items;
    }

    public void setItems(List<Items> items) {
        Items = items;
    }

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

    /**
     * Items is an inner class, not a static one, so each instance belongs to an enclosing
     * DTOOrderHistoryItem, and Java code must create one with outer.new Items().
     */
    public class Items {
        private int ProductId;
        private int Count;
        private String Title;
        private String ColorTitle;
        private String WarrantyTitle;
        private String ImagePath;
        private String SizeTitle;

        public String getSizeTitle() {
            return SizeTitle;
        }

        public void setSizeTitle(String sizeTitle) {
            SizeTitle = sizeTitle;
        }

        /**
         * The initialiser gives each Items built through its constructor a non-null seller.
         * getSeller therefore needs no null check unless setSeller or deserialised input stores
         * null here.
         */
        @SerializedName("Seller")
        private DTOSeller seller = new DTOSeller("", "","");

        public DTOSeller getSeller() {
            return seller;
        }

        public void setSeller(DTOSeller seller) {
            this.seller = seller;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int productId) {
            ProductId = productId;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getColorTitle() {
            return ColorTitle;
        }

        public void setColorTitle(String colorTitle) {
            ColorTitle = colorTitle;
        }

        public String getWarrantyTitle() {
            return WarrantyTitle;
        }

        public void setWarrantyTitle(String warrantyTitle) {
            WarrantyTitle = warrantyTitle;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String imagePath) {
            ImagePath = imagePath;
        }
    }
}
