/*
 * Holds one shipment option's type, cost and two type codes as read from server JSON through
 * Gson's SerializedName keys, and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order (type,
 * cost, cost type, payment type), because a Parcel is read back by position and any change to one
 * side must be mirrored in the other. CREATOR is what Android uses to rebuild single instances and
 * arrays.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Submit implements Parcelable {
    @SerializedName("Type")
    private String type;
    @SerializedName("Cost")
    private long cost;
    @SerializedName("SubmitTypeCostType")
    private int submitTypeCostType;
    @SerializedName("SubmitTypePaymentType")
    private String submitTypePaymentType;

    /**
     * Gson uses this no-argument constructor when it is present; fields stay null or 0 until they
     * are filled.
     */
    public Submit() {
    }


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

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeLong(this.cost);
        dest.writeInt(this.submitTypeCostType);
        dest.writeString(this.submitTypePaymentType);
    }

    protected Submit(Parcel in) {
        this.type = in.readString();
        this.cost = in.readLong();
        this.submitTypeCostType = in.readInt();
        this.submitTypePaymentType = in.readString();
    }

    public static final Parcelable.Creator<Submit> CREATOR = new Parcelable.Creator<Submit>() {
        @Override
        public Submit createFromParcel(Parcel source) {
            return new Submit(source);
        }

        @Override
        public Submit[] newArray(int size) {
            return new Submit[size];
        }
    };
}
