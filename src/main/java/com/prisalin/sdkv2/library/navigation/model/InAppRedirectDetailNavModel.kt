/*
 * Parcelable model that carries redirect details (text, path, method code, data) between screens.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InAppRedirectDetailNavModel(
    var text: String,
    var path: String,
    var method: Int,
    var data: String,
) : Parcelable
