/*
 * Parcelable type with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so both sides stay aligned at zero bytes. ShipmentPackageModel declares a list of these
 * under the key DateTimeScopeList, and Gson builds one empty instance per JSON element, ignoring
 * any keys inside it.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

public class DateTimeScopeList implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public DateTimeScopeList() {
    }

    protected DateTimeScopeList(Parcel in) {
    }

    public static final Parcelable.Creator<DateTimeScopeList> CREATOR = new Parcelable.Creator<DateTimeScopeList>() {
        @Override
        public DateTimeScopeList createFromParcel(Parcel source) {
            return new DateTimeScopeList(source);
        }

        @Override
        public DateTimeScopeList[] newArray(int size) {
            return new DateTimeScopeList[size];
        }
    };
}
