/*
 * Wraps one action URL as a Parcelable so it can pass between Android components; writeToParcel
 * and Creator must stay in step, one string out and one back.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class ActiveCreditNavModel(
    val actionUrl: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ActiveCreditNavModel> {
        override fun createFromParcel(parcel: Parcel): ActiveCreditNavModel {
            // The non-null assertion holds because writeToParcel always writes the non-null
            // actionUrl.
            return ActiveCreditNavModel(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ActiveCreditNavModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActiveCreditNavModel> = Creator()
    }
}
