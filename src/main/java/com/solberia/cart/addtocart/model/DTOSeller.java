/*
 * Holds a seller's name, string id, lead time and logo path. Gson reads them from JSON under the
 * keys named in each SerializedName, and Android components pass them as a Parcelable. The
 * variants helper groups configurations by this string id and compares ids without regard to case.
 */
package com.solberia.cart.addtocart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DTOSeller implements Parcelable {
    @SerializedName("FullName")
    private String title;
    @SerializedName("Id")
    private String id;
    @SerializedName("LeadTime")
    private String deliveryLatency;
    @SerializedName("LogoPath")
    private String logImagePath;

    /**
     * Leaves logImagePath null; only its setter, Gson or the Parcel constructor fills it.
     */
    public DTOSeller(String title, String id, String deliveryLatency) {
        this.title = title;
        this.id = id;
        this.deliveryLatency = deliveryLatency;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeliveryLatency() {
        return deliveryLatency;
    }

    public void setDeliveryLatency(String deliveryLatency) {
        this.deliveryLatency = deliveryLatency;
    }

    public String getLogImagePath() {
        return logImagePath;
    }

    public void setLogImagePath(String logImagePath) {
        this.logImagePath = logImagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in the same order the Parcel constructor reads them back; changing
        // one side without the other would shift every value into the wrong field.
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeString(this.deliveryLatency);
        dest.writeString(this.logImagePath);
    }

    protected DTOSeller(Parcel in) {
        this.title = in.readString();
        this.id = in.readString();
        this.deliveryLatency = in.readString();
        this.logImagePath = in.readString();
    }

    public static final Parcelable.Creator<DTOSeller> CREATOR = new Parcelable.Creator<DTOSeller>() {
        @Override
        public DTOSeller createFromParcel(Parcel source) {return new DTOSeller(source);}

        @Override
        public DTOSeller[] newArray(int size) {return new DTOSeller[size];}
    };
}
