/*
 * Serializable body with optional pin and cvv2 strings, both null by default.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EncryptedPinDto(
    @SerialName("pin") val pin: String? = null,
    @SerialName("cvv2") val cvv2: String? = null,
)
