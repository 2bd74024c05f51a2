/*
 * Holds one buy box colour's id, title and hex code. Gson reads them from the keys Id, Title and
 * HexCode, and the object is sent between components through a Parcel.
 */
package com.solberia.buybox.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One colour of the buy box, passed to SellerWarrantyListDialogFragment as a Parcelable.
 */
public class DTOBuyBoxColor implements Parcelable {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("HexCode")
    private String hexCode;

    public DTOBuyBoxColor() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHexCode() {
        return hexCode;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, title, hexCode must match the Parcel constructor exactly. A field
        // added to one must be added to the other at the same place.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.hexCode);
    }

    protected DTOBuyBoxColor(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.hexCode = in.readString();
    }

    /**
     * Required by Parcelable: Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<DTOBuyBoxColor> CREATOR = new Parcelable.Creator<DTOBuyBoxColor>() {
        @Override
        public DTOBuyBoxColor createFromParcel(Parcel source) {
            return new DTOBuyBoxColor(source);
        }

        @Override
        public DTOBuyBoxColor[] newArray(int size) {
            return new DTOBuyBoxColor[size];
        }
    };
}
