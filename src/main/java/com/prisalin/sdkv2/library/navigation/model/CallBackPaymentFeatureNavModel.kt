/*
 * Holds a payment feature's display and gateway data and moves it through a Parcel for Android
 * navigation. writeToParcel fixes the wire order that createFromParcel reads back field by field,
 * so adding or reordering a property means changing both in step. Nullable Ints go out as a 0/1
 * flag plus a value, Booleans as 1 or 0, and hashCode replaces the generated one with its own
 * 31-based fold over every property.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class CallBackPaymentFeatureNavModel(
    var description: String? = "",
    var icon: String? = "",
    var featureName: String,
    var order: Int?,
    var protectionState: Int?,
    var status: String? = "",
    var title: String? = "",
    var visible: Boolean,
    var selectedIcon: String? = null,
    var selectedColor: String? = null,
    var transactionType: Int,
    var isPreferredGateway: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CallBackPaymentFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel): CallBackPaymentFeatureNavModel {
            return CallBackPaymentFeatureNavModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CallBackPaymentFeatureNavModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeString(featureName)
        if (order == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(order!!)
        }
        if (protectionState == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(protectionState!!)
        }
        parcel.writeString(status)
        parcel.writeString(title)
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeString(selectedIcon)
        parcel.writeString(selectedColor)
        parcel.writeInt(transactionType)
        parcel.writeInt(if (isPreferredGateway) 1 else 0)
    }

    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (featureName.hashCode())
        result = 31 * result + (order?.hashCode() ?: 0)
        result = 31 * result + (protectionState?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        // Booleans fold in as 1 or 0, and four more steps each multiply by 31, so toggling visible
        // alone shifts the final hash by 31^4 = 923521.
        result = 31 * result + (if (visible) 1 else 0)
        result = 31 * result + (selectedIcon?.hashCode() ?: 0)
        result = 31 * result + (selectedColor?.hashCode() ?: 0)
        result = 31 * result + (transactionType.hashCode())
        result = 31 * result + (if (isPreferredGateway) 1 else 0)
        return result
    }
}
