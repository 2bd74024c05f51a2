/*
 * Describes a bank entry (ids, name, certificates, image lists, card prefixes and a registration
 * mode) and serialises it into a Parcel for passing between Android components. writeToParcel and
 * createFromParcel must visit the fields in the same order, with the registration mode last.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class BankItemOs(
    val uid: String,
    val code: String? = null,
    val imageId: String? = null,
    val name: String,
    val xferCert: String,
    val providerImages: List<String>? = null,
    val profileCert: String,
    val cardPrefixes: List<String> = emptyList(),
    val cardExternalRegistrationMode: NavModelRegistionMode
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(code)
        parcel.writeString(imageId)
        parcel.writeString(name)
        parcel.writeString(xferCert)
        parcel.writeStringList(providerImages)
        parcel.writeString(profileCert)
        parcel.writeStringList(cardPrefixes)
        // The nested mode writes its own fields straight into this parcel with no class header, so
        // the reader must call NavModelRegistionMode.CREATOR at this same position.
        cardExternalRegistrationMode.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BankItemOs> {
        override fun createFromParcel(parcel: Parcel): BankItemOs {
            return BankItemOs(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                NavModelRegistionMode.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BankItemOs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankItemOs> = Creator()
    }
}
