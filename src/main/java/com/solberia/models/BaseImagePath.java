/*
 * Parcelable holder for one image in five variants: the original path plus four sized paths. The
 * Parcel constructor and writeToParcel must handle the five strings in the same order: Original,
 * Size70, Size110, Size180, Size220. CREATOR is how Android rebuilds an instance from a parcel,
 * and it routes to that constructor.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseImagePath implements Parcelable {

    private String Original;
    private String Size70;
    private String Size110;
    private String Size180;
    private String Size220;

    public String getOriginal() {
        return Original;
    }

    public void setOriginal(String original) {
        Original = original;
    }

    public String getSize70() {
        return Size70;
    }

    public void setSize70(String size70) {
        Size70 = size70;
    }

    public String getSize110() {
        return Size110;
    }

    public void setSize110(String size110) {
        Size110 = size110;
    }

    public String getSize180() {
        return Size180;
    }

    public void setSize180(String size180) {
        Size180 = size180;
    }

    public String getSize220() {
        return Size220;
    }

    public void setSize220(String size220) {
        Size220 = size220;
    }

    /**
     * The read order must mirror writeToParcel exactly. If one side is reordered without the
     * other, every later string lands in the wrong field, for example Size70 receiving the
     * original path.
     */
    protected BaseImagePath(Parcel in) {
        Original = in.readString();
        Size70 = in.readString();
        Size110 = in.readString();
        Size180 = in.readString();
        Size220 = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Original);
        dest.writeString(Size70);
        dest.writeString(Size110);
        dest.writeString(Size180);
        dest.writeString(Size220);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BaseImagePath> CREATOR = new Parcelable.Creator<BaseImagePath>() {
        @Override
        public BaseImagePath createFromParcel(Parcel in) {
            return new BaseImagePath(in);
        }

        @Override
        public BaseImagePath[] newArray(int size) {
            return new BaseImagePath[size];
        }
    };
}
