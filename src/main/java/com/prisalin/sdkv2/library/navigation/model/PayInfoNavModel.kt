/*
 * Holds tracking code, provider id, rrn, psp and amount, and moves them through a Parcel: the four
 * strings first, then the amount.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class PayInfoNavModel(
        val trackingCode: String?,
        val providerId: String?,
        val rrn: String?,
        val psp: String?,
        val amount: Long?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayInfoNavModel> {
            // Reads must follow writeToParcel's order exactly, or two string fields would silently
            // swap values.
            override fun createFromParcel(parcel: Parcel) = PayInfoNavModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
            )

            override fun newArray(size: Int): Array<PayInfoNavModel?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trackingCode)
        parcel.writeString(providerId)
        parcel.writeString(rrn)
        parcel.writeString(psp)
        // The flag marks whether amount is present: null writes 0 alone, while 2500 writes 1 and
        // then 2500.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(amount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
