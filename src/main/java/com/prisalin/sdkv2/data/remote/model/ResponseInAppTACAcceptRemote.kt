/*
 * Decodes a response carrying a result alongside an optional shouldAcceptTac flag, tacUrl and user
 * detail.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * result has no default, so JSON without a "result" key fails to decode, while the other fields
 * fall back to null and only userDetail can be reassigned after decoding.
 */
@Serializable
internal data class ResponseInAppTACAcceptRemote(
    @SerialName("result")
    val result: ResponseResultRemote,
    @SerialName("shouldAcceptTac")
    val shouldAcceptTac: Boolean? = null,
    @SerialName("tacUrl")
    val tacUrl: String? = null,
    @SerialName("userDetail")
    var userDetail: ResponseUserDetailRemote? = null,
)
