package com.solberia.cart.addtocart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so it can travel in a Bundle or Intent. Under Gson's default naming, the capitalised
 * field names are also the JSON keys. Also posted on the EventBus when a size is picked; an id of
 * -1 means the size was deselected.
 */
public class DTOSize implements Parcelable {
    private int Id;
    private String Title;

    public DTOSize() {}

    public DTOSize(int id) {
        Id = id;
    }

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

    protected DTOSize(Parcel in) {
        this.Id = in.readInt();
        this.Title = in.readString();
    }

    public static final Creator<DTOSize> CREATOR = new Creator<DTOSize>() {
        @Override
        public DTOSize createFromParcel(Parcel source) {return new DTOSize(source);}

        @Override
        public DTOSize[] newArray(int size) {return new DTOSize[size];}
    };
}
