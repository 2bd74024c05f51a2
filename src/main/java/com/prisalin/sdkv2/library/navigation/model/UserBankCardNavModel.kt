/*
 * Bundles a list of card models with a feature name, a transaction type and optional extra-info
 * and callback models for passing between screens. Each nested model is written inline through its
 * own writeToParcel, and optional ones get a 0/1 presence flag first. createFromParcel reads back
 * in the same order through each nested type's CREATOR.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class UserBankCardNavModel(

        val cards: List<CardNavModel>,
        val featureName: String?,
        val additionalInfoDpgNavModel: AdditionalInfoDpgNavModel? = null,
        val transactionType: Int,
        val callBackFeature: CallBackFeatureNavModel? = null
) : Parcelable {

    override fun toString(): String {
        return "UserBankCardNavModel(cards=$cards, featureName=$featureName, additionalInfoDpgNavModel=$additionalInfoDpgNavModel, transactionType=$transactionType, callBackFeature=$callBackFeature)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cards.size)
        // Cards are written inline with no class name stored, so the reader must call
        // CardNavModel.CREATOR directly and in the same sequence.
        cards.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(featureName)
        if (additionalInfoDpgNavModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            additionalInfoDpgNavModel.writeToParcel(parcel, flags)
        }
        // transactionType is a non-null Int, so it is written without a flag.
        parcel.writeInt(transactionType)
        if (callBackFeature == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            callBackFeature.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserBankCardNavModel> {
        override fun createFromParcel(parcel: Parcel): UserBankCardNavModel {
            // Reads the count and then that many cards; a count of 0 yields an empty list.
            val cards = mutableListOf<CardNavModel>().apply { repeat(parcel.readInt()) { add(CardNavModel.CREATOR.createFromParcel(parcel)) } }
            return UserBankCardNavModel(
                    cards = cards,
                    featureName = parcel.readString(),
                    additionalInfoDpgNavModel = if (parcel.readInt() == 0) null else AdditionalInfoDpgNavModel.CREATOR.createFromParcel(parcel),
                    transactionType = parcel.readInt(),
                    callBackFeature = if (parcel.readInt() == 0) null else CallBackFeatureNavModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UserBankCardNavModel?> {
            return arrayOfNulls(size)
        }
    }
}
