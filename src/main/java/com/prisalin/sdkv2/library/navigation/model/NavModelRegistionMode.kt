/*
 * Pairs each registration mode with an integer code. A Parcel carries the mode by constant name,
 * and the companion maps an integer code back to a mode.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

enum class NavModelRegistionMode(val registerationType: Int) : Parcelable {

    FORCE(0),
    OPTIONAL(1),
    IGNORE(2),
    UNKNOWN(-1);

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelRegistionMode> {
            // Expects the name written by writeToParcel; a null string or a name matching no
            // constant throws.
            override fun createFromParcel(parcel: Parcel) = NavModelRegistionMode.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<NavModelRegistionMode?> = arrayOfNulls(size)
        }

        /**
         * Returns the constant whose code matches, so 1 gives OPTIONAL, while null or an unmatched
         * code such as 7 gives UNKNOWN.
         */
        fun valueOf(registerationType: Int?): NavModelRegistionMode = values().find {
            registerationType?.let { registerationType -> registerationType == it.registerationType }
                    ?: false
        }
                ?: NavModelRegistionMode.UNKNOWN
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents() = 0
}
