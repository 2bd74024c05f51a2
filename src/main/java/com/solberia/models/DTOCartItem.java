/*
 * Holds one cart line and moves it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order: five ints,
 * three nullable Longs, three strings, two flag bytes, the discount list, color, image paths and
 * size, the problem list, seller, metadata, then two more flag bytes. Adding, removing or
 * reordering a field on one side only shifts every later value. The other methods are plain
 * accessors over these fields.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberia.cart.addtocart.model.DTOColor;
import com.solberia.cart.addtocart.model.DTOSeller;
import com.solberia.cart.addtocart.model.DTOSize;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DTOCartItem implements Parcelable {

    private int ItemId;
    private int Count;
    private int MaxCount;
    private int ParentItemId;
    private int ProductId;
    /**
     * Prices are boxed Long and may be null. writeValue and readValue carry null through a parcel,
     * whereas unboxing null would throw.
     */
    private Long SaleUnitPrice;
    private Long TotalSalePrice;
    private Long TotalSaleAmount;
    private String EnTitle;
    private String FaTitle;
    private String WarrantyTitle;
    private boolean IsGift;
    private boolean UseDigibon;
    private DTOColor Color;
    private BaseImagePath ImagePaths;
    private DTOSize Size;

    @SerializedName("IsFresh")
    private boolean IsFresh;
    @SerializedName("IsDuplicated")
    private boolean IsDuplicated;
    /**
     * Objects built with the no-arg constructor start with a seller of three empty strings instead
     * of null. The Parcel constructor overwrites this field with whatever was parcelled.
     */
    @SerializedName("Seller")
    private DTOSeller seller = new DTOSeller("", "", "");
    @SerializedName("ItemMetaData")
    private ItemMetaData metaData;
    /**
     * The field shares its name with its element type. In DiscountList.class and in the generic
     * argument, the name resolves to the type.
     */
    private List<DiscountList> DiscountList;
    @SerializedName("CartItemProblems")
    private List<DTOCartItemProblem> cartItemProblems;

    public DTOSize getSize() {
        return Size;
    }

    public void setSize(DTOSize Size) {
        this.Size = Size;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this empty
     * one is what keeps no-argument construction possible.
     */
    public DTOCartItem() {
    }

    /**
     * Mirrors writeToParcel field for field. Any change to the order there must be made here too.
     */
    protected DTOCartItem(Parcel in) {
        ItemId = in.readInt();
        Count = in.readInt();
        MaxCount = in.readInt();
        ParentItemId = in.readInt();
        ProductId = in.readInt();
        // readValue with Long's class loader restores a Long, or null when null was written.
        SaleUnitPrice = (Long) in.readValue(Long.class.getClassLoader());
        TotalSalePrice = (Long) in.readValue(Long.class.getClassLoader());
        TotalSaleAmount = (Long) in.readValue(Long.class.getClassLoader());
        EnTitle = in.readString();
        FaTitle = in.readString();
        WarrantyTitle = in.readString();
        // Flags travel as one byte each: true is written as 1, and readByte() != 0 turns that 1
        // back into true.
        IsGift = in.readByte() != 0;
        UseDigibon = in.readByte() != 0;
        // A fresh list is created before reading, so DiscountList is always non-null after
        // unparcelling, even when no entries arrive.
        DiscountList = new ArrayList<DiscountList>();
        in.readList(DiscountList, DiscountList.class.getClassLoader());
        Color = in.readParcelable(DTOColor.class.getClassLoader());
        ImagePaths = in.readParcelable(BaseImagePath.class.getClassLoader());
        Size = in.readParcelable(DTOSize.class.getClassLoader());
        cartItemProblems = new ArrayList<DTOCartItemProblem>();
        in.readList(cartItemProblems, DTOCartItemProblem.class.getClassLoader());
        // Unlike DiscountList, an empty problem list is turned into null. A cart item with zero
        // problems therefore comes back with getCartItemProblems() returning null, and callers
        // must check for null.
        if (cartItemProblems.size() == 0) {
            cartItemProblems = null;
        }
        // This replaces the field's default seller, so after unparcelling seller is whatever was
        // written and may be null.
        seller = in.readParcelable(DTOSeller.class.getClassLoader());
        metaData = in.readParcelable(ItemMetaData.class.getClassLoader());
        IsFresh = in.readByte() != 0;
        IsDuplicated = in.readByte() != 0;
    }

    public boolean isDuplicated() {
        return IsDuplicated;
    }

    public void setDuplicated(boolean duplicated) {
        IsDuplicated = duplicated;
    }

    public boolean isFresh() {
        return IsFresh;
    }

    public void setFresh(boolean fresh) {
        IsFresh = fresh;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int ItemId) {
        this.ItemId = ItemId;
    }

    public Long getTotalSaleAmount() {
        return TotalSaleAmount;
    }

    public void setTotalSaleAmount(Long TotalSaleAmount) {
        this.TotalSaleAmount = TotalSaleAmount;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getMaxCount() {
        return MaxCount;
    }

    public void setMaxCount(int maxCount) {
        MaxCount = maxCount;
    }

    public int getParentItemId() {
        return ParentItemId;
    }

    public void setParentItemId(int ParentItemId) {
        this.ParentItemId = ParentItemId;
    }

    public Long getSaleUnitPrice() {
        return SaleUnitPrice;
    }

    public void setSaleUnitPrice(Long SaleUnitPrice) {
        this.SaleUnitPrice = SaleUnitPrice;
    }

    public Long getTotalSalePrice() {
        return TotalSalePrice;
    }

    public void setTotalSalePrice(Long TotalSalePrice) {
        this.TotalSalePrice = TotalSalePrice;
    }

    public String getEnTitle() {
        return EnTitle;
    }

    public void setEnTitle(String EnTitle) {
        this.EnTitle = EnTitle;
    }

    public String getFaTitle() {
        return FaTitle;
    }

    public void setFaTitle(String FaTitle) {
        this.FaTitle = FaTitle;
    }

    public BaseImagePath getImagePaths() {
        return ImagePaths;
    }

    public void setImagePaths(BaseImagePath imagePath) {
        ImagePaths = imagePath;
    }

    public String getWarrantyTitle() {
        return WarrantyTitle;
    }

    public void setWarrantyTitle(String WarrantyTitle) {
        this.WarrantyTitle = WarrantyTitle;
    }

    public boolean isIsGift() {
        return IsGift;
    }

    public void setIsGift(boolean isGift) {
        IsGift = isGift;
    }

    public boolean isUseDigibon() {
        return UseDigibon;
    }

    public void setUseDigibon(boolean useDigibon) {
        UseDigibon = useDigibon;
    }

    public List<DiscountList> getDiscountList() {
        return DiscountList;
    }

    public void setDiscountList(List<DiscountList> discountList) {
        DiscountList = discountList;
    }

    public DTOColor getColor() {
        return Color;
    }

    public void setColor(DTOColor Color) {
        this.Color = Color;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    public List<DTOCartItemProblem> getCartItemProblems() {
        return cartItemProblems;
    }

    public void setCartItemProblems(List<DTOCartItemProblem> cartItemProblems) {
        this.cartItemProblems = cartItemProblems;
    }

    public DTOSeller getSeller() {
        return seller;
    }

    public void setSeller(DTOSeller seller) {
        this.seller = seller;
    }

    public ItemMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(ItemMetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * Android looks up this static field by name to rebuild items. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<DTOCartItem> CREATOR = new Parcelable.Creator<DTOCartItem>() {
        @Override
        public DTOCartItem createFromParcel(Parcel source) {
            return new DTOCartItem(source);
        }

        @Override
        public DTOCartItem[] newArray(int size) {
            return new DTOCartItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ItemId);
        dest.writeInt(Count);
        dest.writeInt(MaxCount);
        dest.writeInt(ParentItemId);
        dest.writeInt(ProductId);
        dest.writeValue(SaleUnitPrice);
        dest.writeValue(TotalSalePrice);
        dest.writeValue(TotalSaleAmount);
        dest.writeString(EnTitle);
        dest.writeString(FaTitle);
        dest.writeString(WarrantyTitle);
        // Booleans become a single byte: for example, IsGift true writes 1 and false writes 0.
        dest.writeByte((byte) (IsGift ? 1 : 0));
        dest.writeByte((byte) (UseDigibon ? 1 : 0));
        dest.writeList(DiscountList);
        dest.writeParcelable(Color, flags);
        dest.writeParcelable(ImagePaths, flags);
        dest.writeParcelable(Size, flags);
        // This list is written as is, but the reader maps an empty list to null, so an empty list
        // does not round-trip unchanged.
        dest.writeList(cartItemProblems);
        dest.writeParcelable(seller, flags);
        dest.writeParcelable(metaData, flags);
        dest.writeByte((byte) (IsFresh ? 1 : 0));
        dest.writeByte((byte) (IsDuplicated ? 1 : 0));
    }

}
