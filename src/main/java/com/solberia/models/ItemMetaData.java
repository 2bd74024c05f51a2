/*
 * Carries a main category code and title, filled from JSON through the SerializedName keys and
 * passed between Android components as a Parcelable.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemMetaData implements Parcelable {


    @SerializedName("MainCategoryCode")
    private String mainCategoryCode;
    @SerializedName("MainCategoryTitle")
    private String mainCategoryTitle;

    public String getMainCategoryCode() {
        return mainCategoryCode;
    }

    public void setMainCategoryCode(String mainCategoryCode) {
        this.mainCategoryCode = mainCategoryCode;
    }

    public String getMainCategoryTitle() {
        return mainCategoryTitle;
    }

    public void setMainCategoryTitle(String mainCategoryTitle) {
        this.mainCategoryTitle = mainCategoryTitle;
    }

    /**
     * Android uses this creator to rebuild instances from a parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<ItemMetaData> CREATOR = new Creator<ItemMetaData>() {

        @Override
        public ItemMetaData createFromParcel(Parcel source) {
            return new ItemMetaData(source);
        }

        @Override
        public ItemMetaData[] newArray(int size) {
            return new ItemMetaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code then title; the Parcel constructor reads them back in that same order, so the
     * two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainCategoryCode);
        dest.writeString(mainCategoryTitle);
    }

    /**
     * No-argument constructor for code that builds an instance and fills it through the setters.
     */
    public ItemMetaData() {
    }

    protected ItemMetaData(Parcel in) {
        mainCategoryCode = in.readString();
        mainCategoryTitle = in.readString();
    }
}
