/*
 * Gson model of one item of a shipment package, also Parcelable so instances can be put in a
 * Bundle or Intent. writeToParcel writes the ten fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Any field added,
 * removed or reordered must change both together. describeContents returns 0 because no file
 * descriptors are written.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemList implements Parcelable {
    @SerializedName("ProductId")
    private int productId;
    @SerializedName("SellerId")
    private int sellerId;
    @SerializedName("SellerName")
    private String sellerName;
    @SerializedName("InvoiceStatus")
    private String invoiceStatus;
    @SerializedName("Price")
    private long price;
    /**
     * Gson fills coloTitle from the ColorTitle key, since the annotation, not the field name,
     * decides the key.
     */
    @SerializedName("ColorTitle")
    private String coloTitle;
    @SerializedName("ColorHex")
    private String colorHex;
    @SerializedName("SizeTitle")
    private String sizeTitle;
    @SerializedName("MainImage")
    private String mainImage;
    @SerializedName("Count")
    private int count;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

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

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getColoTitle() {
        return coloTitle;
    }

    public void setColoTitle(String coloTitle) {
        this.coloTitle = coloTitle;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public String getSizeTitle() {
        return sizeTitle;
    }

    public void setSizeTitle(String sizeTitle) {
        this.sizeTitle = sizeTitle;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: productId, sellerId, sellerName, invoiceStatus, price, coloTitle,
        // colorHex, sizeTitle, mainImage, count; the constructor below must read this exact
        // sequence with matching types.
        dest.writeInt(this.productId);
        dest.writeInt(this.sellerId);
        dest.writeString(this.sellerName);
        dest.writeString(this.invoiceStatus);
        // price goes through writeLong and must be read with readLong; reading it with readInt
        // would misalign every later field.
        dest.writeLong(this.price);
        dest.writeString(this.coloTitle);
        dest.writeString(this.colorHex);
        dest.writeString(this.sizeTitle);
        dest.writeString(this.mainImage);
        dest.writeInt(this.count);
    }

    /**
     * The no-arg constructor leaves the ints and price at 0 and the strings null; Gson uses it to
     * build items before filling fields.
     */
    public ItemList() {
    }

    /**
     * protected, so outside code goes through CREATOR; null strings survive the round trip because
     * writeString and readString carry null.
     */
    protected ItemList(Parcel in) {
        this.productId = in.readInt();
        this.sellerId = in.readInt();
        this.sellerName = in.readString();
        this.invoiceStatus = in.readString();
        this.price = in.readLong();
        this.coloTitle = in.readString();
        this.colorHex = in.readString();
        this.sizeTitle = in.readString();
        this.mainImage = in.readString();
        this.count = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild ItemList objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<ItemList> CREATOR = new Parcelable.Creator<ItemList>() {
        @Override
        public ItemList createFromParcel(Parcel source) {
            return new ItemList(source);
        }

        @Override
        public ItemList[] newArray(int size) {
            return new ItemList[size];
        }
    };
}
