/*
 * Decoded payment result: input must contain features and result, while amount, type, providerId
 * and fallbackUrl fall back to their defaults.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseResultPaymentFeatureRemote(
    val amount: Long = 0L,
    val features: List<ResponsePaymentFeatureRemote>,
    val providerId: String? = null,
    val fallbackUrl: String? = null,
    val type: Int = 0,

    val result: ResponseResultRemote
)
