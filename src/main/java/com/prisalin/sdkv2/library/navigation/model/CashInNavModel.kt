package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class CashInNavModel(
    val infoSelectFeatureNavModel: SelectFeatureNavModel,
    val transactionType: Int,
    val callBackFeature: CallBackFeatureNavModel? = null
) : Parcelable {

    /**
     * The nested model is read inline from this parcel, so its read must consume exactly what its
     * write produced, or transactionType and the flag are misread.
     */
    constructor(parcel: Parcel) : this(
        SelectFeatureNavModel.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else CallBackFeatureNavModel.CREATOR.createFromParcel(parcel)
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        infoSelectFeatureNavModel.writeToParcel(parcel, flags)
        parcel.writeInt(transactionType)
        // The constructor reads callBackFeature only when this flag is nonzero.
        if (callBackFeature != null) parcel.writeInt(1) else parcel.writeInt(0)
        callBackFeature?.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashInNavModel> {
        override fun createFromParcel(parcel: Parcel): CashInNavModel {
            return CashInNavModel(parcel)
        }

        override fun newArray(size: Int): Array<CashInNavModel?> {
            return arrayOfNulls(size)
        }
    }
}
