/*
 * Carries cash-in limits and defaults, amounts, a wallet balance, image list and URL strings
 * between screens as a hand-written Parcelable. writeToParcel writes every field in declaration
 * order, and CREATOR.createFromParcel reads them back in exactly that order, so the two must
 * change together. Each nullable Long and the Long list are preceded by an int flag, 0 for null
 * and 1 for present. Strings and the string list rely on Parcel's own null encoding instead.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class SelectFeatureNavModel(

        val cashInDefaults: List<Long>? = null,
        val cashInXferMin: Long? = null,
        val cashInDefaultValue: Long? = null,
        val cashInXferMax: Long? = null,
        val certFile: String? = null,
        val pspCode: String? = null,
        val amount: Long? = null,
        val images: List<String>? = null,
        val redirectUrl: String? = null,
        val payUrl: String? = null,
        val walletBalance: Long? = null,
        val rawAmount: Long? = null
)
    : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (cashInDefaults == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The element count goes before the elements so the reader knows how many longs to
            // take; for example, [100, 500] is written as 1, 2, 100, 500.
            parcel.writeInt(cashInDefaults.size)
            for (item in cashInDefaults) {
                parcel.writeLong(item)
            }
        }
        if (cashInXferMin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cashInXferMin)
        }
        if (cashInDefaultValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cashInDefaultValue)
        }
        if (cashInXferMax == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cashInXferMax)
        }
        // writeString records null itself, so the String fields need no presence flag.
        parcel.writeString(certFile)
        parcel.writeString(pspCode)
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(amount)
        }
        // writeStringList encodes a null list itself, and createStringArrayList on the read side
        // turns that back into null.
        parcel.writeStringList(images)
        parcel.writeString(redirectUrl)
        parcel.writeString(payUrl)
        if (walletBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(walletBalance)
        }
        if (rawAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(rawAmount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<SelectFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel): SelectFeatureNavModel {

            // The presence flag is read first and the count second, mirroring the write order; an
            // empty list writes 1, 0 and reads back as an empty list rather than null.
            val cashInDefaults: List<Long>? = if (parcel.readInt() == 0) null
            else {
                mutableListOf<Long>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readLong())
                    }
                }
            }
            // Kotlin evaluates these named arguments in the order written, and that order is what
            // keeps each read aligned with the write order; moving an argument would shift every
            // later read.
            return SelectFeatureNavModel(
                    cashInDefaults = cashInDefaults,
                    cashInXferMin = if (parcel.readInt() == 0) null else parcel.readLong(),
                    cashInDefaultValue = if (parcel.readInt() == 0) null else parcel.readLong(),
                    cashInXferMax = if (parcel.readInt() == 0) null else parcel.readLong(),
                    certFile = parcel.readString(),
                    pspCode = parcel.readString(),
                    amount = if (parcel.readInt() == 0) null else parcel.readLong(),
                    images = parcel.createStringArrayList(),
                    redirectUrl = parcel.readString(),
                    payUrl = parcel.readString(),
                    walletBalance = if (parcel.readInt() == 0) null else parcel.readLong(),
                    rawAmount = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SelectFeatureNavModel?> {
            return arrayOfNulls(size)
        }
    }
}
