/*
 * Carries a category as Gson-mapped fields (id, title, image path, URL code, query string value
 * and a main-page flag) and flattens it into an Android Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so both must change together. The
 * three-argument constructor leaves UrlCode and QueryStringValue null and HasMainPage false.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DTOCategory implements Parcelable {
    @SerializedName("Id")
    private int Id;
    @SerializedName("Title")
    private String title;
    @SerializedName("ImagePath")
    private String ImagePath;
    @SerializedName("UrlCode")
    private String UrlCode;
    @SerializedName("QueryStringValue")
    private String QueryStringValue;



    @SerializedName("HasMainPage")
    private boolean HasMainPage;

    /**
     * No-argument constructor. Every field starts at its Java default (0, null or false) until a
     * setter assigns it.
     */
    public DTOCategory() {
    }

    public DTOCategory(int Id, String Title, String ImagePath) {
        this.Id = Id;
        this.title = Title;
        this.ImagePath = ImagePath;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String Title) {
        this.title = Title;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getUrlCode() {
        return UrlCode;
    }

    public void setUrlCode(String UrlCode) {
        this.UrlCode = UrlCode;
    }

    public boolean getHasMainPage() {
        return HasMainPage;
    }

    public void setHasMainPage(boolean hasMainPage) {
        HasMainPage = hasMainPage;
    }

    public String getQueryStringValue() {
        return QueryStringValue;
    }

    public void setQueryStringValue(String queryStringValue) {
        QueryStringValue = queryStringValue;
    }

    /////////////parcelable/////
    public static final Creator<DTOCategory> CREATOR = new Creator<DTOCategory>() {
        @Override
        public DTOCategory createFromParcel(Parcel in) {
            return new DTOCategory(in);
        }

        @Override
        public DTOCategory[] newArray(int size) {
            return new DTOCategory[size];
        }
    };
    /**
     * Reads Id, title, ImagePath, UrlCode, QueryStringValue and then the flag, matching
     * writeToParcel. A new field must go in at the same position in both methods.
     */
    protected DTOCategory(Parcel in) {
        Id = in.readInt();
        title = in.readString();
        ImagePath = in.readString();
        UrlCode = in.readString();
        QueryStringValue = in.readString();
        // The boolean travels as one byte. Any non-zero byte reads back as true, and writeToParcel
        // writes only 1 or 0.
        HasMainPage = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(Id);
        // Parcel writeString and readString carry null, so a null title or path survives the round
        // trip as null.
        dest.writeString(title);
        dest.writeString(ImagePath);
        dest.writeString(UrlCode);
        dest.writeString(QueryStringValue);
        dest.writeByte((byte) (HasMainPage ? 1 : 0));
    }
}
