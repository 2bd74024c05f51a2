/*
 * Gson model of the Title, Cost and DisplayCost keys, Parcelable so it can be put in a Bundle;
 * CheckoutSubmitTypes reads the same keys without Parcel support.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubmitType implements Parcelable {
    @SerializedName("Title")
    private String title;
    @SerializedName("Cost")
    private long cost;
    @SerializedName("DisplayCost")
    private String displayCost;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public String getDisplayCost() {
        return displayCost;
    }

    public void setDisplayCost(String displayCost) {
        this.displayCost = displayCost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title, the long cost, then displayCost; the Parcel constructor reads them back in
        // this exact order and uses readLong for cost.
        dest.writeString(this.title);
        dest.writeLong(this.cost);
        dest.writeString(this.displayCost);
    }

    public SubmitType() {
    }

    protected SubmitType(Parcel in) {
        this.title = in.readString();
        this.cost = in.readLong();
        this.displayCost = in.readString();
    }

    /**
     * CREATOR is the public static field Android uses to rebuild SubmitType objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<SubmitType> CREATOR = new Parcelable.Creator<SubmitType>() {
        @Override
        public SubmitType createFromParcel(Parcel source) {
            return new SubmitType(source);
        }

        @Override
        public SubmitType[] newArray(int size) {
            return new SubmitType[size];
        }
    };
}
