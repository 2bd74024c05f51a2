/*
 * Parcelable model for one entry of a ShipmentPackageModel's DKSubmits list, decoded by Gson from
 * JSON and copied between Android components through a Parcel. writeToParcel and the Parcel
 * constructor handle the four fields in the same order (type, cost, submitTypeCostType,
 * submitTypePaymentType), and CREATOR calls that constructor. Reordering one side without the
 * other shifts every later read.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DKSubmit implements Parcelable {
    @SerializedName("Type")
    private String type;
    /**
     * Stored as a long, so a JSON number beyond the int range still fits; it crosses the Parcel
     * with writeLong and readLong.
     */
    @SerializedName("Cost")
    private long cost;
    @SerializedName("SubmitTypeCostType")
    private int submitTypeCostType;
    @SerializedName("SubmitTypePaymentType")
    private String submitTypePaymentType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public int getSubmitTypeCostType() {
        return submitTypeCostType;
    }

    public void setSubmitTypeCostType(int submitTypeCostType) {
        this.submitTypeCostType = submitTypeCostType;
    }

    public String getSubmitTypePaymentType() {
        return submitTypePaymentType;
    }

    public void setSubmitTypePaymentType(String submitTypePaymentType) {
        this.submitTypePaymentType = submitTypePaymentType;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeLong(this.cost);
        dest.writeInt(this.submitTypeCostType);
        dest.writeString(this.submitTypePaymentType);
    }

    /**
     * Gson uses this no-argument constructor when decoding; the protected Parcel constructor is
     * reached only through CREATOR.
     */
    public DKSubmit() {
    }

    protected DKSubmit(Parcel in) {
        this.type = in.readString();
        this.cost = in.readLong();
        this.submitTypeCostType = in.readInt();
        this.submitTypePaymentType = in.readString();
    }

    public static final Parcelable.Creator<DKSubmit> CREATOR = new Parcelable.Creator<DKSubmit>() {
        @Override
        public DKSubmit createFromParcel(Parcel source) {
            return new DKSubmit(source);
        }

        @Override
        public DKSubmit[] newArray(int size) {
            return new DKSubmit[size];
        }
    };
}
