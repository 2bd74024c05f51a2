/*
 * Carries one payment feature's display and selection data across Android component boundaries by
 * flattening it into a Parcel. writeToParcel emits the fields in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence, so the two must always change together.
 * Nullable objects, numbers and booleans are preceded by an int presence marker. Strings are
 * written directly, because Parcel encodes a null string itself.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentFeatureNavModel(
    val badge: BadgeNavModel?,
    val callBackFeature: CallBackPaymentFeatureNavModel? = null,
    val description: String? = "",
    val icon: String? = "",
    val featureName: String?,
    val order: Int?,
    val protectionState: Int?,
    val status: String? = "",
    val title: String? = "",
    val isChecked: Boolean?,
    val visible: Boolean?,
    val selectedIcon: String?,
    val selectedColor: String?,
    val name: String? = null,
    val transactionType: Int,
    val isPreferredGateway: Boolean
) : Parcelable {
    /**
     * Reads the fields by position, one per constructor argument in declaration order; a read that
     * falls out of step with writeToParcel shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // A nonzero marker means the nested object follows; for zero nothing else was written
            // for this field, so null is passed without consuming more data.
            if (it != 0) {
                BadgeNavModel.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it != 0) {
                CallBackPaymentFeatureNavModel.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // For order = 5 the parcel holds 1 then 5; for null it holds only 0.
            if (it != 0) {
                parcel.readInt()
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it != 0) {
                parcel.readInt()
            } else {
                null
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // Booleans travel as two ints, the marker then 1 or 0, so false is stored as 1,0 and
            // null as a single 0.
            if (it != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0
    )

    /**
     * Every nullable non-string field writes its marker before any payload, matching the checks in
     * the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        badge?.let {
            parcel.writeInt(1)
            badge.writeToParcel(parcel, flags)
        } ?: kotlin.run { parcel.writeInt(0) }

        callBackFeature?.let {
            parcel.writeInt(1)
            callBackFeature.writeToParcel(parcel, flags)
        } ?: kotlin.run { parcel.writeInt(0) }

        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeString(featureName)

        order?.let {
            parcel.writeInt(1)
            parcel.writeInt(order)
        } ?: kotlin.run { parcel.writeInt(0) }

        protectionState?.let {
            parcel.writeInt(1)
            parcel.writeInt(protectionState)
        } ?: kotlin.run { parcel.writeInt(0) }

        parcel.writeString(status)
        parcel.writeString(title)

        isChecked?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (isChecked) 1 else 0)
        } ?: kotlin.run { parcel.writeInt(0) }

        visible?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (visible) 1 else 0)
        } ?: kotlin.run { parcel.writeInt(0) }

        parcel.writeString(selectedIcon)
        parcel.writeString(selectedColor)
        parcel.writeString(name)
        // transactionType and isPreferredGateway are non-null, so they are written without markers
        // and are read last by the constructor.
        parcel.writeInt(transactionType)
        parcel.writeInt(if (isPreferredGateway) 1 else 0)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel): PaymentFeatureNavModel {
            return PaymentFeatureNavModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentFeatureNavModel?> {
            return arrayOfNulls(size)
        }
    }
}
