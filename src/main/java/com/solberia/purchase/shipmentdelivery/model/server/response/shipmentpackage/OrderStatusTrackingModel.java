/*
 * Gson model of one status entry with Title, Description, Url and IsVisited, made Parcelable so it
 * can pass through a Bundle. writeToParcel and the Parcel constructor, reached through CREATOR,
 * must handle the four fields in the same order.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderStatusTrackingModel implements Parcelable {
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("Url")
    private String url;
    /**
     * With the field named isVisited, the accessors are isVisited() and setVisited(); a missing
     * IsVisited key leaves false.
     */
    @SerializedName("IsVisited")
    private boolean isVisited;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVisited() {
        return isVisited;
    }

    public void setVisited(boolean visited) {
        isVisited = visited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.url);
        // isVisited goes as a byte, 1 for true and 0 for false; the constructor maps any nonzero
        // byte back to true.
        dest.writeByte(this.isVisited ? (byte) 1 : (byte) 0);
    }

    public OrderStatusTrackingModel() {
    }

    /**
     * Reads title, description and url, then the byte, in the order writeToParcel writes them;
     * changing one side alone shifts every later value.
     */
    protected OrderStatusTrackingModel(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.isVisited = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrderStatusTrackingModel> CREATOR = new Parcelable.Creator<OrderStatusTrackingModel>() {
        @Override
        public OrderStatusTrackingModel createFromParcel(Parcel source) {
            return new OrderStatusTrackingModel(source);
        }

        @Override
        public OrderStatusTrackingModel[] newArray(int size) {
            return new OrderStatusTrackingModel[size];
        }
    };
}
