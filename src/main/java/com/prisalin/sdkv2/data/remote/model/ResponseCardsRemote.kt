/*
 * Decodes a "result" object plus a "cards" list; lacking defaults, both JSON keys are required.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseCardsRemote(
    @SerialName("result") val result: ResponseResultRemote,
    @SerialName("cards") val cards: List<ResponseCardDetailRemote>
)
