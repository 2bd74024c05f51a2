/*
 * Serializable request body with three optional strings, each defaulting to null when omitted.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class RequestBodyIdentityCheck(
    val prefix: String? = null,
    val postfix: String? = null,
    val verificationType: String? = null
)
