/*
 * Holds optional display data for a badge (colours, message, value and action URL) and flattens it
 * into a Parcel so it can pass between Android components. Every field is nullable, so each one is
 * written and read back as a plain string that may be null.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class BadgeNavModel(
    var backgroundColor: String? = null,
    val message: String? = null,
    val textColor: String? = null,
    val borderColor: String? = null,
    val value: String? = null,
    val actionUrl: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
        parcel.writeString(message)
        parcel.writeString(textColor)
        parcel.writeString(borderColor)
        parcel.writeString(value)
        parcel.writeString(actionUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BadgeNavModel> {
        override fun createFromParcel(parcel: Parcel): BadgeNavModel {
            // Arguments are taken by position and follow the write order of writeToParcel;
            // swapping two writes would silently swap, say, textColor and borderColor.
            return BadgeNavModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BadgeNavModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BadgeNavModel> = Creator()
    }
}
