/*
 * Holds a redirect's text, path, numeric method and data string as decoded from JSON, with every
 * field defaulting to null so absent keys still decode.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseInAppRedirectDetail(
    @SerialName("text")
    var text: String? = null,
    @SerialName("path")
    var path: String? = null,
    @SerialName("method")
    var method: Int? = null,
    @SerialName("data")
    var data: String? = null,
)
