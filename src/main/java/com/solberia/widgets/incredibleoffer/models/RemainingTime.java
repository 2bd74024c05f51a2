/*
 * Holds a countdown split into hours, minutes and seconds for display, and can be sent through a
 * Parcel. The parcel constructor must read the three longs in the same order that writeToParcel
 * writes them.
 */
package com.solberia.widgets.incredibleoffer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RemainingTime implements Parcelable {

    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;

    /**
     * Hours are taken modulo 24, so whole days are dropped. For example, 90,061,000 ms gives 25 h,
     * which becomes 1 h, plus 1 min and 1 s.
     */
    public RemainingTime(long miliSecond) {
        this.seconds = (miliSecond / 1000) % 60;
        this.minutes = (miliSecond / (60 * 1000)) % 60 ;
        this.hours = (miliSecond / (3600 * 1000)) % 24;
    }


    protected RemainingTime(Parcel in) {
        hours = in.readLong();
        minutes = in.readLong();
        seconds = in.readLong();
    }

    public long getSeconds() {
        return seconds;
    }

    /**
     * Values below 10 get a leading zero, so 7 becomes "07" and 10 to 23 print as they are.
     */
    public String getHoursString() {
        if (hours < 10)
            return "0"+String.valueOf(hours);
        else
            return String.valueOf(hours);
    }

    public String getMinutesString() {
        if (minutes < 10)
            return "0"+String.valueOf(minutes);
        else
            return String.valueOf(minutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(hours);
        dest.writeLong(minutes);
        dest.writeLong(seconds);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RemainingTime> CREATOR = new Parcelable.Creator<RemainingTime>() {
        @Override
        public RemainingTime createFromParcel(Parcel in) {
            return new RemainingTime(in);
        }

        @Override
        public RemainingTime[] newArray(int size) {
            return new RemainingTime[size];
        }
    };
}
