/*
 * Holds a result's level, message, status and title and lets Android pass it through a Parcel. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.prisalin.sdkv2.domain.model.parclabledata

import android.os.Parcel
import android.os.Parcelable

data class ResultDomain(
    val level: String?,
    val message: String?,
    val status: Int?,
    val title: String?
) : Parcelable


{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        // a zero marker means the status was null
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    // Writes level, message, status and title in that order. Status is sent as a presence flag
    // followed by its value, so 5 becomes 1 then 5, and null becomes only 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.apply {
            writeString(level)
            writeString(message)
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(status)
            }
            writeString(title)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultDomain> {
        override fun createFromParcel(parcel: Parcel): ResultDomain {
            return ResultDomain(parcel)
        }

        override fun newArray(size: Int): Array<ResultDomain?> {
            return arrayOfNulls(size)
        }
    }

}
