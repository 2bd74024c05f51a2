package com.solberia.cart.addtocart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The product's two titles: the primary one in the language its show type picks, the secondary
 * one in the other language. Parcelable so it can be a fragment argument.
 */
public class ProductTitle implements Parcelable {
    private String primaryTitle;
    private String secondaryTitle;

    public ProductTitle(String primaryTitle, String secondaryTitle) {
        this.primaryTitle = primaryTitle;
        this.secondaryTitle = secondaryTitle;
    }

    public String getPrimaryTitle() { return primaryTitle; }
    public void setPrimaryTitle(String primaryTitle) { this.primaryTitle = primaryTitle; }

    public String getSecondaryTitle() { return secondaryTitle; }
    public void setSecondaryTitle(String secondaryTitle) { this.secondaryTitle = secondaryTitle; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.primaryTitle);
        dest.writeString(this.secondaryTitle);
    }

    protected ProductTitle(Parcel in) {
        this.primaryTitle = in.readString();
        this.secondaryTitle = in.readString();
    }

    public static final Creator<ProductTitle> CREATOR = new Creator<ProductTitle>() {
        @Override
        public ProductTitle createFromParcel(Parcel source) {return new ProductTitle(source);}

        @Override
        public ProductTitle[] newArray(int size) {return new ProductTitle[size];}
    };
}
