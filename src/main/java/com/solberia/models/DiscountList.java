/*
 * Pair of a string and a Long, Item1 and Item2, that can travel in Intents and Bundles as a
 * Parcelable. The public empty constructor serves plain creation. CREATOR rebuilds instances from
 * a Parcel through the protected constructor.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscountList implements Parcelable {
    private String Item1;
    private Long Item2;

    public DiscountList() {
    }

    public String getItem1() {
        return Item1;
    }

    public void setItem1(String item1) {
        Item1 = item1;
    }

    public Long getItem2() {
        return Item2;
    }

    public void setItem2(Long item2) {
        Item2 = item2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Item1);
        // Uses writeValue rather than writeLong so that a null Item2 survives. readValue then
        // returns either null or the Long, read in this same order.
        dest.writeValue(this.Item2);
    }

    protected DiscountList(Parcel in) {
        this.Item1 = in.readString();
        this.Item2 = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<DiscountList> CREATOR = new Parcelable.Creator<DiscountList>() {
        @Override
        public DiscountList createFromParcel(Parcel source) {
            return new DiscountList(source);
        }

        @Override
        public DiscountList[] newArray(int size) {
            return new DiscountList[size];
        }
    };
}
