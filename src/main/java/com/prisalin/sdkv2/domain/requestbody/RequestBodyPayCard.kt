/*
 * Serializable card-payment request body; every field is required, so decoding rejects input that
 * lacks any of them.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class RequestBodyPayCard(
    val source: PanDtoPayCardRequest,
    val ticket: String,
    val type: String,
    val encryptedPinDto: String,
    val certFile: String,
)
