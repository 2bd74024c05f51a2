/*
 * Holds the data passed on for OTP handling and writes it to and reads it from a Parcel by hand,
 * with the reader walking the same field order as writeToParcel. Nullable numbers carry a 0/1
 * presence int before the value, and strings rely on writeString's own null handling.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class NavModelOTP(
    val amount: Long? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null,
    val transactionType: Int? = null,
    val isCancelable: Boolean = true,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<NavModelOTP> {
        override fun createFromParcel(parcel: Parcel): NavModelOTP {
            // isCancelable reads any nonzero int as true; the writer emits only 1 or 0.
            return NavModelOTP(
                amount = if (parcel.readInt() == 0) null else parcel.readLong(),
                redirectUrl = parcel.readString(),
                payUrl = parcel.readString(),
                walletBalance = if (parcel.readInt() == 0) null else parcel.readLong(),
                transactionType = if (parcel.readInt() == 0) null else parcel.readInt(),
                isCancelable = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NavModelOTP?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (amount == null) writeInt(0) else {
                writeInt(1)
                writeLong(amount)
            }
            writeString(redirectUrl)
            writeString(payUrl)
            // Uses the same presence scheme as amount: a null walletBalance writes a lone 0, so
            // the reader does not call readLong for it.
            if (walletBalance == null) writeInt(0) else {
                writeInt(1)
                writeLong(walletBalance)
            }
            if (transactionType == null) writeInt(0) else {
                writeInt(1)
                writeInt(transactionType)
            }
            writeInt(if (isCancelable) 1 else 0)
        }
    }
}
