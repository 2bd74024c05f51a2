/*
 * A direct-debit entry point with a numeric feature name, a title and a URL, all nullable, written
 * to and read from a Parcel by hand.
 */
package com.prisalin.sdkv2.domain.model.parclabledata

import android.os.Parcel
import android.os.Parcelable

data class DirectDebitEntrypoint(
    val featureName: Long? = null,
    val title: String? = null,
    val url: String? = null,
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            if (featureName == null) writeInt(0) else {
                writeInt(1)
                writeLong(featureName)
            }
            // writeString accepts null and readString gives it back, so the two string fields need
            // no presence flag.
            writeString(title)
            writeString(url)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectDebitEntrypoint> {
        override fun createFromParcel(parcel: Parcel): DirectDebitEntrypoint {
            return DirectDebitEntrypoint(parcel)
        }

        override fun newArray(size: Int): Array<DirectDebitEntrypoint?> {
            return arrayOfNulls(size)
        }
    }
}
