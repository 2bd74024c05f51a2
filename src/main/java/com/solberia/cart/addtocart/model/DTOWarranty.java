package com.solberia.cart.addtocart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so it can travel in a Bundle or Intent. Under Gson's default naming, the capitalised
 * field names are also the JSON keys.
 */
public class DTOWarranty implements Parcelable {
    private int Id;
    private String Title;

    public DTOWarranty() {}

    public int getId() { return Id; }
    public void setId(int id) { Id = id; }

    public String getTitle() { return Title; }
    public void setTitle(String title) { Title = title; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Title);
    }

    protected DTOWarranty(Parcel in) {
        this.Id = in.readInt();
        this.Title = in.readString();
    }

    public static final Creator<DTOWarranty> CREATOR = new Creator<DTOWarranty>() {
        @Override
        public DTOWarranty createFromParcel(Parcel source) {return new DTOWarranty(source);}

        @Override
        public DTOWarranty[] newArray(int size) {return new DTOWarranty[size];}
    };
}
