/*
 * Bundles a Long amount with a list of payment features so the whole set can be passed in one
 * Parcel. writeToParcel stores the amount, then the list length, then each feature in turn.
 * createFromParcel reads that same sequence and rebuilds each item through the feature model's own
 * creator.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentFeatureResultNavModel(
    var amount: Long,
    var features: List<PaymentFeatureNavModel>
) : Parcelable {

    override fun toString(): String {
        return "PaymentFeatureResultNavModel(amount=$amount, features=$features)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(amount)
        parcel.writeInt(features.size)
        features.forEach { paymentFeatureNavModel -> paymentFeatureNavModel.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<PaymentFeatureResultNavModel> {
        override fun createFromParcel(parcel: Parcel): PaymentFeatureResultNavModel {
            val amount = parcel.readLong()
            // The count drives the loop, so an empty list is written as 0 and reads back as an
            // empty ArrayList.
            val count = parcel.readInt()
            // The list is presized to count, so it does not need to grow while items are added.
            val features = ArrayList<PaymentFeatureNavModel>(count).also { paymentFeatureNavModels ->
                repeat(count) {
                    paymentFeatureNavModels.add(PaymentFeatureNavModel.createFromParcel(parcel))
                }
            }
            return PaymentFeatureResultNavModel(amount, features)
        }

        override fun newArray(size: Int): Array<PaymentFeatureResultNavModel?> {
            return arrayOfNulls(size)
        }
    }

}
