/*
 * Mutable serializable text with Int text and background colors, all defaulting to null.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseTopDescriptionRemote(
    var text: String?=null,
    var textColor: Int?=null,
    var  backgroundColor: Int?=null
)
