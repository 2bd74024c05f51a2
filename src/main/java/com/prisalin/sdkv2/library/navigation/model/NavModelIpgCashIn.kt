/*
 * Carries cash-in result data for navigation and writes it to and reads it from an Android Parcel
 * by hand. writeToParcel and CREATOR.createFromParcel must walk the fields in the same order.
 * Strings go straight through writeString and readString. Each nullable number is preceded by a
 * 0/1 presence int. The receipt list is written as a presence int, a count, then each element's
 * own parcel data.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class NavModelIpgCashIn(
    val status: String?,
    val color: Int?,
    val imageId: String?,
    val title: String?,
    val amount: Long?,
    val message: String?,
    val messageImageId: String?,
    val payInfo: String?,
    val paymentResult: Int?,
    val activityInfo : List<PaymentReceiptInfoNavModel>?
) : Parcelable {
    override fun toString(): String {
        return "NavModelIpgCashIn(status=$status, color=$color, imageId=$imageId, title=$title, amount=$amount, message=$message, messageImageId=$messageImageId, payInfo=$payInfo, paymentResult=$paymentResult, activityInfo=$activityInfo)"
    }

    companion object CREATOR : Parcelable.Creator<NavModelIpgCashIn> {
        override fun createFromParcel(parcel: Parcel): NavModelIpgCashIn {
            // Each read takes exactly what writeToParcel wrote at that position, so reordering or
            // dropping one read shifts every later field. A 0 marker means no value follows, so a
            // null color yields null without reading a further int.
            return NavModelIpgCashIn(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else ArrayList<PaymentReceiptInfoNavModel>()
                    .also { arrayList ->
                        repeat(parcel.readInt()) {
                            // Elements carry no type header, so the PaymentReceiptInfoNavModel
                            // creator obtained through parcelize reads each one directly, matching
                            // the bare writeToParcel calls on the write side.
                            arrayList.add(
                                parcelableCreator<PaymentReceiptInfoNavModel>().createFromParcel(parcel)
                            )
                        }
                    },


                )
        }

        override fun newArray(size: Int): Array<NavModelIpgCashIn?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // 0 means no special objects, such as file descriptors, are among the contents.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(status)
            // Presence marker: 0 stands for null, and 1 is followed by the value, so color 5 is
            // written as 1 then 5.
            if (color == null) writeInt(0) else {
                writeInt(1)
                writeInt(color)
            }
            writeString(imageId)
            writeString(title)
            if (amount == null) writeInt(0) else {
                writeInt(1)
                writeLong(amount)
            }
            writeString(message)
            writeString(messageImageId)
            writeString(payInfo)
            if (paymentResult == null) writeInt(0) else {
                writeInt(1)
                writeInt(paymentResult)
            }
            // An empty list is written as 1 then 0 and reads back as an empty list. A null list is
            // written as a single 0 and reads back as null.
            if (activityInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(activityInfo.size)
                activityInfo.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavModelIpgCashIn) return false

        if (status != other.status) return false
        if (color != other.color) return false
        if (imageId != other.imageId) return false
        if (title != other.title) return false
        if (amount != other.amount) return false
        if (message != other.message) return false
        if (messageImageId != other.messageImageId) return false
        if (payInfo != other.payInfo) return false
        if (paymentResult != other.paymentResult) return false
        // List equality compares elements in order, so the receipts must be equal and in the same
        // sequence.
        if (activityInfo != other.activityInfo) return false

        return true
    }

    /**
     * Folds each field's hash in declaration order with multiplier 31, with null counting as 0, so
     * an instance with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (messageImageId?.hashCode() ?: 0)
        result = 31 * result + (payInfo?.hashCode() ?: 0)
        result = 31 * result + (paymentResult?.hashCode() ?: 0)
        result = 31 * result + (activityInfo?.hashCode() ?: 0)
        return result
    }
}
