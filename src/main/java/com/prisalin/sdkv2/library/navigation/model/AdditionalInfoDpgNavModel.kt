/*
 * Carries a certificate file name, an optional code, an amount, an optional image list, an
 * optional redirect URL and a pay URL between Android components as a Parcelable. Fields are
 * written and read by position, so writeToParcel and createFromParcel must keep exactly the same
 * order.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class AdditionalInfoDpgNavModel(
    val certFileName: String,
    val pspCode: String? = null,
    val amount: Long,
    val images: List<String>? = null,
    val redirectUrl: String? = null,
    val payUrl: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(certFileName)
        parcel.writeString(pspCode)
        parcel.writeLong(amount)
        // A null images list is written as a null marker and comes back as null from
        // createStringArrayList.
        parcel.writeStringList(images)
        parcel.writeString(redirectUrl)
        parcel.writeString(payUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AdditionalInfoDpgNavModel> {
        override fun createFromParcel(parcel: Parcel): AdditionalInfoDpgNavModel {
            // Only the first and last strings are asserted non-null, matching the two non-nullable
            // constructor fields.
            return AdditionalInfoDpgNavModel(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdditionalInfoDpgNavModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalInfoDpgNavModel> = Creator()
    }
}
