/*
 * Holds one buy box size's id and title. Gson reads them from the keys Id and Title, and the
 * object is passed through a Parcel. SizeSelectionBuyBoxAdapter builds these from DTOSize.
 */
package com.solberia.buybox.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One size of the buy box, passed to SellerWarrantyListDialogFragment as a Parcelable.
 */
public class DTOBuyBoxSize implements Parcelable {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;

    public DTOBuyBoxSize() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id then title; the Parcel constructor must read in the same order.
        dest.writeInt(this.id);
        dest.writeString(this.title);
    }

    protected DTOBuyBoxSize(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android rebuilds instances and arrays through this when reading the Parcel.
     */
    public static final Parcelable.Creator<DTOBuyBoxSize> CREATOR = new Parcelable.Creator<DTOBuyBoxSize>() {
        @Override
        public DTOBuyBoxSize createFromParcel(Parcel source) {
            return new DTOBuyBoxSize(source);
        }

        @Override
        public DTOBuyBoxSize[] newArray(int size) {
            return new DTOBuyBoxSize[size];
        }
    };
}
