/*
 * Wraps one optional URL string for passing between screens as a Parcelable. The string is the
 * whole parcel content, and writeString and readString handle null themselves.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class WebViewNavModel(
        val payUrl: String? = null
) : Parcelable {

    override fun toString(): String {
        return "WebViewNavModel(payUrl=$payUrl)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebViewNavModel> {
        override fun createFromParcel(parcel: Parcel): WebViewNavModel {
            return WebViewNavModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<WebViewNavModel?> {
            return arrayOfNulls(size)
        }
    }
}
