/*
 * Serializable wallet payment body: ticket is required, type may be omitted and defaults to null.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class PayByWalletRequestBody(
    val ticket: String,
    val type: String? = null
)
