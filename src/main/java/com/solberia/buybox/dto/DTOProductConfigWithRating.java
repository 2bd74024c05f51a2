/*
 * Gson fills this object with a product configuration's price, discount, payable amount, color,
 * size, warranty, seller, gifts, count limit and seller rating, using the JSON keys in the
 * annotations. It is also Parcelable, so it can be passed between Android components.
 * writeToParcel writes every field in a fixed sequence, and the Parcel constructor reads the
 * fields back in exactly that sequence. CREATOR calls that constructor when Android rebuilds the
 * object. Adding, removing or reordering a field means changing both methods at the same position.
 */
package com.solberia.buybox.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberia.cart.addtocart.model.DTOColor;
import com.solberia.cart.addtocart.model.DTOSeller;
import com.solberia.cart.addtocart.model.DTOSize;
import com.solberia.cart.addtocart.model.DTOWarranty;
import com.solberia.models.DTOGift;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOProductConfigWithRating implements Parcelable {

    @SerializedName("Id")
    private int id;
    @SerializedName("Price")
    private long price;
    @SerializedName("Discount")
    private int discount;
    @SerializedName("Payable")
    private long payablePrice;
    @SerializedName("PriceId")
    private int priceId;
    /**
     * Gson maps the DigibonUsable and DigibonReceived keys onto these two count fields by the
     * annotation alone. The Java names can change without touching the JSON.
     */
    @SerializedName("DigibonUsable")
    private int usableDigibonsCount;
    @SerializedName("DigibonReceived")
    private int receivingDigibonsCount;
    @SerializedName("Color")
    private DTOColor color;
    @SerializedName("Size")
    private DTOSize size;
    @SerializedName("Warranty")
    private DTOWarranty warranty;
    @SerializedName("Seller")
    private DTOSeller seller;
    @SerializedName("Gifts")
    private ArrayList<DTOGift> receivingGifts;
    @SerializedName("MaxCount")
    private int maxValidCount;
    @SerializedName("SellerRating")
    private float sellerRating;
    @SerializedName("SellerRatesCount")
    private int sellerRatesCount;
    /**
     * The DefaultBuyBox key lands in isDefault, which is read through isDefault() and written
     * through setDefault(). The bean-style accessor names drop the "is" prefix.
     */
    @SerializedName("DefaultBuyBox")
    private boolean isDefault;
    @SerializedName("IsFresh")
    private boolean isFresh;

    public boolean isFresh() {
        return isFresh;
    }

    public void setFresh(boolean fresh) {
        isFresh = fresh;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public long getPayablePrice() {
        return payablePrice;
    }

    public void setPayablePrice(long payablePrice) {
        this.payablePrice = payablePrice;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public int getUsableDigibonsCount() {
        return usableDigibonsCount;
    }

    public void setUsableDigibonsCount(int usableDigibonsCount) {
        this.usableDigibonsCount = usableDigibonsCount;
    }

    public int getReceivingDigibonsCount() {
        return receivingDigibonsCount;
    }

    public void setReceivingDigibonsCount(int receivingDigibonsCount) {
        this.receivingDigibonsCount = receivingDigibonsCount;
    }

    public DTOColor getColor() {
        return color;
    }

    public void setColor(DTOColor color) {
        this.color = color;
    }

    public DTOSize getSize() {
        return size;
    }

    public void setSize(DTOSize size) {
        this.size = size;
    }

    public DTOWarranty getWarranty() {
        return warranty;
    }

    public void setWarranty(DTOWarranty warranty) {
        this.warranty = warranty;
    }

    public DTOSeller getSeller() {
        return seller;
    }

    public void setSeller(DTOSeller seller) {
        this.seller = seller;
    }

    public ArrayList<DTOGift> getReceivingGifts() {
        return receivingGifts;
    }

    public void setReceivingGifts(ArrayList<DTOGift> receivingGifts) {
        this.receivingGifts = receivingGifts;
    }

    public int getMaxValidCount() {
        return maxValidCount;
    }

    public void setMaxValidCount(int maxValidCount) {
        this.maxValidCount = maxValidCount;
    }

    public float getSellerRating() {
        return sellerRating;
    }

    public void setSellerRating(float sellerRating) {
        this.sellerRating = sellerRating;
    }

    public int getSellerRatesCount() {
        return sellerRatesCount;
    }

    public void setSellerRatesCount(int sellerRatesCount) {
        this.sellerRatesCount = sellerRatesCount;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is the parcel format itself. Each int takes four bytes and each long
        // eight. If writes and reads drift apart, for example price written before discount but
        // discount read first, every later field is decoded from the wrong bytes.
        dest.writeInt(this.id);
        dest.writeLong(this.price);
        dest.writeInt(this.discount);
        dest.writeLong(this.payablePrice);
        dest.writeInt(this.priceId);
        dest.writeInt(this.usableDigibonsCount);
        dest.writeInt(this.receivingDigibonsCount);
        // writeParcelable records the nested object's class name before its contents, so
        // readParcelable can recreate the right type. A null reference is written as a null marker
        // and read back as null.
        dest.writeParcelable(this.color, flags);
        dest.writeParcelable(this.size, flags);
        dest.writeParcelable(this.warranty, flags);
        dest.writeParcelable(this.seller, flags);
        // writeTypedList writes the element count and then each gift. A null list is written as
        // -1, and createTypedArrayList turns that back into null rather than an empty list.
        dest.writeTypedList(this.receivingGifts);
        dest.writeInt(this.maxValidCount);
        dest.writeFloat(this.sellerRating);
        dest.writeInt(this.sellerRatesCount);
        // Booleans are stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFresh ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson and callers can use this public no-argument constructor. Every field starts at 0, false
     * or null until a setter or deserialization fills it.
     */
    public DTOProductConfigWithRating() {
    }

    /**
     * Only CREATOR or a subclass calls this constructor. It must consume the parcel in the same
     * order writeToParcel produced it.
     */
    protected DTOProductConfigWithRating(Parcel in) {
        this.id = in.readInt();
        this.price = in.readLong();
        this.discount = in.readInt();
        this.payablePrice = in.readLong();
        this.priceId = in.readInt();
        this.usableDigibonsCount = in.readInt();
        this.receivingDigibonsCount = in.readInt();
        // Each nested type's class loader is passed so the class name stored in the parcel can be
        // resolved to DTOColor, DTOSize, DTOWarranty or DTOSeller.
        this.color = in.readParcelable(DTOColor.class.getClassLoader());
        this.size = in.readParcelable(DTOSize.class.getClassLoader());
        this.warranty = in.readParcelable(DTOWarranty.class.getClassLoader());
        this.seller = in.readParcelable(DTOSeller.class.getClassLoader());
        // DTOGift.CREATOR rebuilds each list element in turn after the stored count is read.
        this.receivingGifts = in.createTypedArrayList(DTOGift.CREATOR);
        this.maxValidCount = in.readInt();
        this.sellerRating = in.readFloat();
        this.sellerRatesCount = in.readInt();
        // Any nonzero byte counts as true, so the 1 written for true round-trips correctly.
        this.isDefault = in.readByte() != 0;
        this.isFresh = in.readByte() != 0;
    }

    /**
     * Android finds this field by reflection under the exact name CREATOR, so it must stay public,
     * static and named this way. newArray returns an array of the requested length whose entries
     * are all null.
     */
    public static final Creator<DTOProductConfigWithRating> CREATOR = new Creator<DTOProductConfigWithRating>() {
        @Override
        public DTOProductConfigWithRating createFromParcel(Parcel source) {
            return new DTOProductConfigWithRating(source);
        }

        @Override
        public DTOProductConfigWithRating[] newArray(int size) {
            return new DTOProductConfigWithRating[size];
        }
    };
}
