/*
 * Holds a short review text and a list of review sources, filled from JSON by SerializedName keys
 * and passed between Android components as a Parcelable.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReviewSourceObject implements Parcelable {


    @SerializedName("ShortReview")
    private String shortReview;

    /**
     * Starts as an empty list, and setReviewSource stores whatever list it is given without
     * copying.
     */
    @SerializedName("ReviewSource")
    private List<ReviewSource> reviewSource = new ArrayList<>();


    /**
     * Reads the string then the typed list, mirroring writeToParcel; a fresh list is created first
     * because readTypedList fills an existing list.
     */
    protected ReviewSourceObject(Parcel in) {
        shortReview = in.readString();
        reviewSource = new ArrayList<ReviewSource>();
        in.readTypedList(reviewSource, ReviewSource.CREATOR);
    }

    public static final Creator<ReviewSourceObject> CREATOR = new Creator<ReviewSourceObject>() {
        @Override
        public ReviewSourceObject createFromParcel(Parcel in) {
            return new ReviewSourceObject(in);
        }

        @Override
        public ReviewSourceObject[] newArray(int size) {
            return new ReviewSourceObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must stay in step with the Parcel constructor; each ReviewSource is written
     * through its own Parcelable implementation.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortReview);
        dest.writeTypedList(reviewSource);
    }

    public List<ReviewSource> getReviewSource() {
        return reviewSource;
    }

    public void setReviewSource(List<ReviewSource> reviewSource) {
        this.reviewSource = reviewSource;
    }

    public String getShortReview() {
        return shortReview;
    }

    public void setShortReview(String shortReview) {
        this.shortReview = shortReview;
    }
}
