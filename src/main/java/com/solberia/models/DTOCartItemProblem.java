/*
 * Holds one problem reported for a cart item as a status string plus a message, filled from JSON
 * keys through Gson annotations and passed between Android components as a Parcelable. The status
 * field is free text, and nothing here checks it against the STATUS_ constants. writeToParcel and
 * the Parcel constructor must keep the same two-string order, status first.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DTOCartItemProblem implements Parcelable {
    //region Contsnt Section
    public static final String STATUS_ErrIncredible = "ErrIncredible";
    public static final String STATUS_ErrGiftChange = "ErrGiftChange";
    public static final String STATUS_ErrLowStock = "ErrLowStock";
    public static final String STATUS_ErrIsNotExist = "ErrIsNotExist";
    public static final String STATUS_ErrPriceChange = "ErrPriceChange";
    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Parcelable.Creator<DTOCartItemProblem> CREATOR = new Parcelable.Creator<DTOCartItemProblem>() {
        @Override
        public DTOCartItemProblem createFromParcel(Parcel source) {
            return new DTOCartItemProblem(source);
        }

        @Override
        public DTOCartItemProblem[] newArray(int size) {
            return new DTOCartItemProblem[size];
        }
    };
    //endregion

    //region Variable Section
    @SerializedName("CartItemProblemStatus")
    private String cartItemProblemStatus;
    @SerializedName("ProblemMessage")
    private String problemMessage;
    //endregion

    //region Constructor Section
    public DTOCartItemProblem(String cartItemProblemStatus, String problemMessage) {
        this.cartItemProblemStatus = cartItemProblemStatus;
        this.problemMessage = problemMessage;
    }
    //endregion

    //region Getter setter Section
    public String getCartItemProblemStatus() {
        return cartItemProblemStatus;
    }

    public void setCartItemProblemStatus(String cartItemProblemStatus) {
        this.cartItemProblemStatus = cartItemProblemStatus;
    }

    public String getProblemMessage() {
        return problemMessage;
    }

    public void setProblemMessage(String problemMessage) {
        this.problemMessage = problemMessage;
    }
    //endregion

    //region Parcelable Section
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is status, then message. Swapping these lines without swapping the reads in
        // the Parcel constructor would exchange the two values on the receiving side.
        dest.writeString(this.cartItemProblemStatus);
        dest.writeString(this.problemMessage);
    }

    protected DTOCartItemProblem(Parcel in) {
        this.cartItemProblemStatus = in.readString();
        this.problemMessage = in.readString();
    }
    //endregion
}
