/*
 * Serializable body of three optional strings, each null by default, without the prefix and
 * postfix fields.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class PanDtoRequest(
    val expireDate: String? = null,
    val type: String? = null,
    val value: String? = null
)
