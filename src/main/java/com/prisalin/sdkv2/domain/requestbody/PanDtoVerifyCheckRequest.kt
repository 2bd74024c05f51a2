/*
 * Serializable request body of five optional string fields, each defaulting to null, so callers
 * may set any subset.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class PanDtoVerifyCheckRequest(
    val expireDate: String? = null,
    val type: String? = null,
    val value: String? = null,
    val prefix: String? = null,
    val postfix: String? = null
)
