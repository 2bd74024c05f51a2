/*
 * Carries a payment receipt between screens as an Android Parcelable with hand-written
 * serialization. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. Strings are written directly. Each nullable number, boolean, list and nested object is
 * preceded by an int flag: 0 means null, 1 means a value follows. The CREATOR companion is what
 * rebuilds instances, and the nested list items and redirect detail are rebuilt through their own
 * creators.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class NavModelPaymentReceipt(
    val status: String?,
    val color: Int?,
    val imageId: String?,
    val title: String?,
    val amount: Long?,
    val message: String?,
    val messageImageId: String?,
    val statusImageId: String?,
    val payInfo: String?,
    val paymentResult: Int?,
    val activityInfo: List<PaymentReceiptInfoNavModel>?,
    var autoRedirect: Boolean?,
    val redirectDetail: InAppRedirectDetailNavModel?,
    val type: Int?,
    var redirectUrl: String?,
) : Parcelable {

    /**
     * Each `readInt() != 0` consumes the presence flag before the value, so a color of 5 arrives
     * as 1 then 5, and null arrives as a single 0. Reading out of order would shift every later
     * field.
     */
    constructor(source: Parcel) : this(
        status = source.readString(),
        color = if (source.readInt() != 0) source.readInt() else null,
        imageId = source.readString(),
        title = source.readString(),
        amount = if (source.readInt() != 0) source.readLong() else null,
        message = source.readString(),
        messageImageId = source.readString(),
        statusImageId = source.readString(),
        payInfo = source.readString(),
        paymentResult = if (source.readInt() != 0) source.readInt() else null,
        activityInfo = if (source.readInt() != 0) {
            // The item count follows the presence flag. An empty list was written as 1 then 0, so
            // it comes back as an empty list, not null.
            ArrayList<PaymentReceiptInfoNavModel>().apply {
                val readInt = source.readInt()
                for (i in 0 until readInt) {
                    add(parcelableCreator<PaymentReceiptInfoNavModel>().createFromParcel(source))
                }
            }
        } else {
            null
        },
        autoRedirect = if (source.readInt() != 0) source.readInt() != 0 else null,
        redirectDetail = if (source.readInt() != 0) {
            // `parcelableCreator` looks up the Creator of the reified type, which reads the nested
            // object from the same parcel position.
            parcelableCreator<InAppRedirectDetailNavModel>().createFromParcel(source)
        } else {
            null
        },
        type = if (source.readInt() != 0) source.readInt() else null,
        redirectUrl = source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format. Any added or reordered property must change both this
     * method and the Parcel constructor at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(status)
            if (color == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(color)
            }
            writeString(imageId)
            writeString(title)
            if (amount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(amount)
            }
            writeString(message)
            writeString(messageImageId)
            writeString(statusImageId)
            writeString(payInfo)
            if (paymentResult == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(paymentResult)
            }
            if (activityInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(activityInfo.size)
                // Items are written back to back after the size, so the reader loops exactly size
                // times to pull them out.
                activityInfo.forEach {
                    it.writeToParcel(this, flags)
                }
            }

            if (autoRedirect == null) {
                writeInt(0)
            } else {
                // Booleans travel as two ints: true is 1,1, false is 1,0, and null is a single 0.
                writeInt(1)
                writeInt(
                    if (autoRedirect!!) {
                        1
                    } else {
                        0
                    }
                )
            }


            if (redirectDetail == null) {
                writeInt(0)
            } else {
                writeInt(1)
                redirectDetail.writeToParcel(this, flags)
            }

            if (type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(type)
            }

            writeString(redirectUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelPaymentReceipt> = object : Parcelable.Creator<NavModelPaymentReceipt> {
            override fun createFromParcel(source: Parcel): NavModelPaymentReceipt = NavModelPaymentReceipt(source)
            override fun newArray(size: Int): Array<NavModelPaymentReceipt?> = arrayOfNulls(size)
        }
    }
}
