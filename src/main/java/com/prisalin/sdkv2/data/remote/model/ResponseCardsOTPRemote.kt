/*
 * Decodes a JSON response holding only a "result" object via kotlinx.serialization.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseCardsOTPRemote(
    @SerialName("result") val result: ResponseResultRemote
)
