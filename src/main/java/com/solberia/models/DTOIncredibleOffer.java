/*
 * Holds a product offer (ids, row, titles, image data, member and application flags, remaining
 * time, discount, an optional price, a Bitmap and an IsFresh flag) and moves it through an Android
 * Parcel. The Parcel constructor reads the sixteen fields in the same order writeToParcel writes
 * them. The nullable Price is preceded by a presence byte, so both methods must change together.
 * IsFresh has a getter but no setter.
 */
package com.solberia.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.solberia.widgets.incredibleoffer.models.RemainingTime;

public class DTOIncredibleOffer  implements Parcelable{
    private int Id;
    private int ProductId;
    private int Row;
    private String Title;
    private String ImagePath;
    private String ProductTitleFa;
    private String ProductTitleEn;
    private BaseImagePath ImagePaths;
    private boolean OnlyForMembers;
    private boolean OnlyForApplication;
    /**
     * remainingTime and RemainTimeSeconds are independent fields. No code here derives one from
     * the other.
     */
    private RemainingTime remainingTime;
    private long RemainTimeSeconds;
    private long Discount;
    /**
     * Boxed Long so it can be null, unlike Discount. getPrice reads null as 0, and setPrice always
     * stores a non-null value.
     */
    private Long Price;
    /**
     * A Bitmap kept alongside the offer data and parcelled with it through writeValue.
     */
    private Bitmap productBitmapDrawble;
    private boolean IsFresh;
    public DTOIncredibleOffer(Parcel in) {
        Id = in.readInt();
        ProductId = in.readInt();
        Row = in.readInt();
        Title = in.readString();
        ImagePath = in.readString();
        ProductTitleFa = in.readString();
        ProductTitleEn = in.readString();
        // readValue returns Object, so this cast depends on writeToParcel having stored a
        // BaseImagePath or null in this slot.
        ImagePaths = (BaseImagePath) in.readValue(BaseImagePath.class.getClassLoader());
        OnlyForMembers = in.readByte() != 0;
        OnlyForApplication = in.readByte() != 0;
        RemainTimeSeconds = in.readLong();
        remainingTime = (RemainingTime) in.readValue(RemainingTime.class.getClassLoader());
        Discount = in.readLong();
        // A 0 byte means Price was null and no long follows; any other byte is followed by the
        // price. For example, a Price of 1500 is written as byte 1 then 1500 and reads back as
        // 1500. A null Price is written as byte 0 alone, so the next read goes straight to the
        // bitmap.
        Price = in.readByte() == 0 ? null : in.readLong();
        productBitmapDrawble = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
        IsFresh = in.readByte() != 0;
    }


    public static final Creator<DTOIncredibleOffer> CREATOR = new Creator<DTOIncredibleOffer>() {
        @Override
        public DTOIncredibleOffer createFromParcel(Parcel in) {
            return new DTOIncredibleOffer(in);
        }

        @Override
        public DTOIncredibleOffer[] newArray(int size) {
            return new DTOIncredibleOffer[size];
        }
    };

    public boolean isOnlyForMembers() {
        return OnlyForMembers;
    }

    public void setOnlyForMembers(boolean onlyForMembers) {
        OnlyForMembers = onlyForMembers;
    }

    public boolean isOnlyForApplication() {
        return OnlyForApplication;
    }

    public void setOnlyForApplication(boolean onlyForApplication) {
        OnlyForApplication = onlyForApplication;
    }

    public DTOIncredibleOffer() {
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getRow() {
        return Row;
    }

    public void setRow(int row) {
        Row = row;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getProductTitleFa() {
        return ProductTitleFa;
    }

    public void setProductTitleFa(String productTitleFa) {
        ProductTitleFa = productTitleFa;
    }

    public String getProductTitleEn() {
        return ProductTitleEn;
    }

    public void setProductTitleEn(String productTitleEn) {
        ProductTitleEn = productTitleEn;
    }

    public long getRemainTimeSeconds() {
        return RemainTimeSeconds;
    }

    public void setRemainTimeSeconds(long remainTimeSeconds) {
        RemainTimeSeconds = remainTimeSeconds;
    }

    public long getDiscount() {
        return Discount;
    }

    public void setDiscount(long discount) {
        Discount = discount;
    }

    public long getPrice() {
        // Hides the null case. An offer whose price was never set, or was parcelled as null,
        // reports 0, so callers cannot tell an absent price from zero.
        return Price == null ? 0 : Price;
    }

    public void setPrice(long price) {
        Price = price;
    }
    public BaseImagePath getImagePaths() {
        return ImagePaths;
    }

    public void setImagePaths(BaseImagePath imagePaths) {
        ImagePaths = imagePaths;
    }
    public Bitmap getProductBitmapDrawble() {
        return productBitmapDrawble;
    }

    public void setProductBitmapDrawble(Bitmap productBitmapDrawble) {
        this.productBitmapDrawble = productBitmapDrawble;
    }
    public RemainingTime getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(RemainingTime remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isFresh() {
        return IsFresh;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(ProductId);
        dest.writeInt(Row);
        dest.writeString(Title);
        dest.writeString(ImagePath);
        dest.writeString(ProductTitleFa);
        dest.writeString(ProductTitleEn);
        // writeValue tags each value with its type so readValue can rebuild it. The three
        // writeValue slots (ImagePaths, remainingTime and the bitmap) must be read with readValue
        // at the same positions.
        dest.writeValue(ImagePaths);
        dest.writeByte((byte) (OnlyForMembers ? 1 : 0));
        dest.writeByte((byte) (OnlyForApplication ? 1 : 0));
        dest.writeLong(RemainTimeSeconds);
        dest.writeValue(remainingTime);
        dest.writeLong(Discount);
        // Presence byte first, then the long only when a price exists. This pairs with the byte
        // check in the Parcel constructor.
        if (Price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(Price);
        }
        dest.writeValue(productBitmapDrawble);
        dest.writeByte((byte) (IsFresh ? 1 : 0));
    }
}
