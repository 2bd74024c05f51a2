/*
 * Holds a gift as an id, a price id, a long price, a title and a BaseImagePath, and moves it
 * through an Android Parcel. writeToParcel and the Parcel constructor use the same order: Id,
 * PriceId, Price, Title, then the image path object. Any new field must go into both methods at
 * the same position.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DTOGift implements Parcelable {
    private int Id;
    private int PriceId;
    private long Price;
    private String Title;
    /**
     * The field is named ImagePaths, while the constructor parameter, getter and setter use
     * ImagePath. All of them refer to this one object.
     */
    private BaseImagePath ImagePaths;

    public DTOGift() {
    }

    public DTOGift(int Id, int PriceId, long Price, String Title, BaseImagePath ImagePath) {
        this.Id = Id;
        this.PriceId = PriceId;
    this.Price = Price;
    this.Title = Title;
    this.ImagePaths = ImagePath;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setPrice(long Price) {
        this.Price = Price;
    }

    public long getPrice() {
        return Price;
    }

    public int getPriceId() {
        return PriceId;
    }

    public void setPriceId(int PriceId) {
        this.PriceId = PriceId;
    }

    public BaseImagePath getImagePath() {
        return ImagePaths;
    }

    public void setImagePath(BaseImagePath ImagePath) {
        this.ImagePaths = ImagePath;
    }

/////////////parcelable/////
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(PriceId);
        dest.writeLong(Price);
        dest.writeString(Title);
        // Writes the nested object through its own writeToParcel with the same flags.
        // writeParcelable also accepts a null reference, which reads back as null.
        dest.writeParcelable(ImagePaths, flags);
    }
    protected DTOGift(Parcel in) {
        Id = in.readInt();
        PriceId = in.readInt();
        Price = in.readLong();
        Title = in.readString();
        // The BaseImagePath class loader lets the Parcel find that type's CREATOR when it rebuilds
        // the nested object.
        ImagePaths = in.readParcelable(BaseImagePath.class.getClassLoader());
    }
    public static final Creator<DTOGift> CREATOR = new Creator<DTOGift>() {
        @Override
        public DTOGift createFromParcel(Parcel source) {
            return new DTOGift(source);
        }

        @Override
        public DTOGift[] newArray(int size) {
            return new DTOGift[size];
        }
    };
}
