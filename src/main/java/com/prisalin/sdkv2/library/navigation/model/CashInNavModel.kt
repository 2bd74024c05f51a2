/*
 * Holds the data passed into the cash-in flow and converts between the domain PayPreviewSource and
 * navigation models. CashInNavModel writes the nested SelectFeatureNavModel's parcel data first,
 * then the transaction type, then a presence flag followed by the optional callback. The top-level
 * extension functions copy fields across and apply !! to several of them, so each one throws
 * NullPointerException when one of those values is null.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import domain.PayPreviewSource

data class CashInNavModel(
    val infoSelectFeatureNavModel: SelectFeatureNavModel,
    val transactionType: Int,
    val callBackFeature: CallBackFeatureNavModel? = null
) : Parcelable {

    /**
     * The nested model is read first because writeToParcel writes it first. Its CREATOR reads from
     * the same parcel at the current position, leaving the position at transactionType.
     */
    constructor(parcel: Parcel) : this(
        SelectFeatureNavModel.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else CallBackFeatureNavModel.CREATOR.createFromParcel(parcel)
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        infoSelectFeatureNavModel.writeToParcel(parcel, flags)
        parcel.writeInt(transactionType)
        // Writes 1 before the callback's own data, or 0 alone, so a model with no callback is
        // rebuilt with null.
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

/**
 * Forces the cash-in limits, default values and walletBalance with !!, but copies payUrl as is,
 * unlike mapToSelectFeatureDomain, which forces it.
 */
fun PayPreviewSource.mapToNavModelCashIn(): SelectFeatureNavModel {
    return SelectFeatureNavModel(
            cashInDefaults = cashInDefaults!!,
            cashInXferMin = cashInXferMin!!,
            cashInDefaultValue = cashInDefaultValue!!,
            cashInXferMax = cashInXferMax!!,
            certFile = certFile,
            amount = amount,
            images = images,
            redirectUrl = redirectUrl,
            payUrl = payUrl,
            walletBalance = walletBalance!!,
            rawAmount = rawAmount
    )
}



fun SelectFeatureNavModel.mapToSelectFeatureDomain(): PayPreviewSource {
    return PayPreviewSource(
            cashInDefaults = cashInDefaults!!,
            cashInXferMin = cashInXferMin!!,
            cashInDefaultValue = cashInDefaultValue!!,
            cashInXferMax = cashInXferMax!!,
            certFile = certFile,
            amount = amount,
            images = images,
            redirectUrl = redirectUrl,
            payUrl = payUrl!!,
            walletBalance = walletBalance!!,
            rawAmount = rawAmount
    )
}

/**
 * Builds the DPG model from a subset of fields and renames certFile to certFileName. certFile,
 * amount and payUrl are forced with !!, while pspCode and the remaining fields pass through
 * unchanged.
 */
fun SelectFeatureNavModel.toDpgNavModel(): AdditionalInfoDpgNavModel =
    AdditionalInfoDpgNavModel(
        certFileName = certFile!!,
        pspCode = pspCode,
        amount = amount!!,
        images = images,
        redirectUrl = redirectUrl,
        payUrl = payUrl!!,
    )
