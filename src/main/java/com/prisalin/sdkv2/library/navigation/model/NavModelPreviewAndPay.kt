/*
 * Carries payment preview data between Android components by flattening it into a Parcel and
 * rebuilding it. writeToParcel writes the seven fields in declaration order, and CREATOR reads
 * them back in that same order. Any field that is added, removed or moved must change on both
 * sides together.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class NavModelPreviewAndPay(
        val certFile: String? = null,
        val pspCode: String? = null,
        val amount: Long? = null,
        val images: List<String>? = null,
        val redirectUrl: String? = null,
        val payUrl: String? = null,
        val walletBalance: Long? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelPreviewAndPay> {
            // Each read consumes exactly what the matching write produced, because a Parcel stores
            // no field names.
            override fun createFromParcel(parcel: Parcel) = NavModelPreviewAndPay(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
            )

            override fun newArray(size: Int): Array<NavModelPreviewAndPay?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(certFile)
        parcel.writeString(pspCode)
        // A nullable Long is preceded by a presence flag: amount = 500 writes 1 and then 500,
        // while null writes only 0 and the reader skips readLong.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(amount)
        }
        parcel.writeStringList(images)
        parcel.writeString(redirectUrl)
        parcel.writeString(payUrl)
        if (walletBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(walletBalance)
        }
    }

    override fun describeContents() = 0
}
