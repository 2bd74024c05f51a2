/*
 * Carries a feature name with an optional protection state and transaction type across Parcel
 * boundaries, so writeToParcel and createFromParcel must keep the same field order.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class CallBackFeatureNavModel(
    var featureName: String? = null,
    var protectionState: Int?,
    var transactionType: Int?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CallBackFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel): CallBackFeatureNavModel {
            // Each nullable Int is read as a presence flag, then read as a value only if the flag
            // is nonzero: 5 arrives as 1,5 and becomes 5, while null arrives as a lone 0.
            return CallBackFeatureNavModel(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CallBackFeatureNavModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(featureName)
        if (protectionState == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(protectionState!!)
        }
        if (transactionType == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(transactionType!!)
        }
    }
}
