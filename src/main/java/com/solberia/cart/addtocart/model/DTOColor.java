/*
 * Holds one color option (id, title, code and hex code) and passes it between Android components
 * as a Parcelable. It also arrives as the nested Color object of a product configuration, and the
 * variants helper matches colors by their integer id only.
 */
package com.solberia.cart.addtocart.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DTOColor implements Parcelable {
    private int Id;
    private String Title;
    private String Code;
    private String HexCode;

    public DTOColor() {}

    /**
     * Leaves the three strings null, which is enough wherever only the id is compared, as in the
     * variants helper's getId() checks.
     */
    public DTOColor(int id) {
        Id = id;
    }

    public DTOColor(int id, String title, String code, String hexCode) {
        Id = id;
        Title = title;
        Code = code;
        HexCode = hexCode;
    }

    public int getId() { return Id; }
    public void setId(int id) { Id = id; }

    public String getTitle() { return Title; }
    public void setTitle(String title) { Title = title; }

    public String getCode() { return Code; }
    public void setCode(String code) { Code = code; }

    public String getHexCode() { return HexCode; }
    public void setHexCode(String hexCode) { HexCode = hexCode; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below, because a
        // Parcel is read back in sequence with no field names.
        dest.writeInt(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Code);
        dest.writeString(this.HexCode);
    }

    protected DTOColor(Parcel in) {
        this.Id = in.readInt();
        this.Title = in.readString();
        this.Code = in.readString();
        this.HexCode = in.readString();
    }

    public static final Creator<DTOColor> CREATOR = new Creator<DTOColor>() {
        @Override
        public DTOColor createFromParcel(Parcel source) {return new DTOColor(source);}

        @Override
        public DTOColor[] newArray(int size) {return new DTOColor[size];}
    };
}
