/*
 * Video record for a product, filled by Gson from JSON and passed between Android components as a
 * Parcelable. Gson maps six JSON keys onto the private fields. writeToParcel and the Parcel
 * constructor then copy the same six values in one fixed order. CREATOR is what Android calls to
 * rebuild a single instance or an array of them.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DTOProductVideo implements Parcelable {
    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("VideoTime")
    private String videoTime;

    /**
     * The JSON key is spelled TumbnailUrl while the Java name says thumbnail. Changing the key
     * text would leave this field null on deserialisation.
     */
    @SerializedName("TumbnailUrl")
    private String thumbnailEndpoint;

    @SerializedName("VideoUrl")
    private String videoEndpoint;

    @SerializedName("VisitCount")
    private int visitCount;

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

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getThumbnailEndpoint() {
        return thumbnailEndpoint;
    }

    public void setThumbnailEndpoint(String tumbnailEndpoint) {
        this.thumbnailEndpoint = tumbnailEndpoint;
    }

    public String getVideoEndpoint() {
        return videoEndpoint;
    }

    public void setVideoEndpoint(String videoEndpoint) {
        this.videoEndpoint = videoEndpoint;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public static final Creator<DTOProductVideo> CREATOR = new Creator<DTOProductVideo>() {
        @Override
        public DTOProductVideo createFromParcel(Parcel in) {
            return new DTOProductVideo(in);
        }

        @Override
        public DTOProductVideo[] newArray(int size) {
            return new DTOProductVideo[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: five strings, then the
     * int. Reordering either side shifts every value into the wrong field.
     */
    protected DTOProductVideo(Parcel in) {
        title = in.readString();
        description = in.readString();
        videoTime = in.readString();
        thumbnailEndpoint = in.readString();
        videoEndpoint = in.readString();
        visitCount = in.readInt();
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
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(videoTime);
        dest.writeString(thumbnailEndpoint);
        dest.writeString(videoEndpoint);
        dest.writeInt(visitCount);
    }
}
