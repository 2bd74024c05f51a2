/*
 * Carries a card's display and identity data between navigation destinations by implementing
 * Android's Parcelable by hand. A Parcel stores no field names, so writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order. CREATOR is the entry point the
 * framework uses to call that constructor when it rebuilds the object.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class CardNavModel(
    var cardIndex: String? = null,
    var prefix: String? = null,
    var postfix: String? = null,
    var expireDate: String? = null,
    var pinned: Boolean? = null,
    var requestDate: Long? = null,
    var alias: String? = null,
    var cardOwner: String? = null,
    var bankName: String? = null,
    var bankCode: String? = null,
    var imageId: String? = null,
    var logoImageId: String,
    var bankLogoImageId: String? = null,
    var colorRange: List<Int>? = null,
    var pan: String? = null,
    var cardZones: List<Int>? = null,

    ) : Parcelable {
    /**
     * Reads values in the order writeToParcel wrote them. The nullable Boolean, Long and list
     * fields each begin with an int flag, where 0 means null and no further data follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        // a presence flag, then the element count, then the elements
        parcel.readInt().let {
            // A 0 flag means the list was null, so no count is read and the next value consumed is
            // pan.
            if (it == 0) null
            else ArrayList<Int>().apply {
                // The count read here decides how many ints are taken, so it must match the size
                // written, or every later read is shifted.
                repeat(parcel.readInt()) {
                    add(
                        parcel.readInt()
                    )
                }
            }
        },
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null
            else ArrayList<Int>().apply {
                repeat(parcel.readInt()) {
                    add(
                        parcel.readInt(),
                    )
                }
            }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardIndex)
        parcel.writeString(prefix)
        parcel.writeString(postfix)
        parcel.writeString(expireDate)
        // pinned = true writes 1 then 1, false writes 1 then 0, and null writes only 0, which is
        // the pattern the constructor expects.
        parcel.writeInt(pinned.let { if (it == null) 0 else 1 })
        pinned?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(requestDate.let { if (it == null) 0 else 1 })
        requestDate?.let { parcel.writeLong(it) }
        parcel.writeString(alias)
        parcel.writeString(cardOwner)
        parcel.writeString(bankName)
        parcel.writeString(bankCode)
        parcel.writeString(imageId)
        // logoImageId is non-nullable, so it is always written as a string, and the constructor's
        // !! on this slot depends on that.
        parcel.writeString(logoImageId)
        parcel.writeString(bankLogoImageId)
        parcel.writeInt(colorRange.let { if (it == null) 0 else 1 })
        // For colorRange = [3, 7] this writes 1, 2, 3, 7. A null list writes only the 0 flag, and
        // an empty list writes 1, 0.
        colorRange?.let { list ->
            parcel.writeInt(list.size)
            list.forEach { parcel.writeInt(it) }
        }
        parcel.writeString(pan)
        parcel.writeInt(cardZones.let { if (it == null) 0 else 1 })
        cardZones?.let { list ->
            parcel.writeInt(list.size)
            list.forEach { parcel.writeInt(it) }
        }
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Parcelable looks up a static field named CREATOR, which the companion provides; newArray
     * returns an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<CardNavModel> {
        override fun createFromParcel(parcel: Parcel): CardNavModel = CardNavModel(parcel)

        override fun newArray(size: Int): Array<CardNavModel?> = arrayOfNulls(size)
    }
}
