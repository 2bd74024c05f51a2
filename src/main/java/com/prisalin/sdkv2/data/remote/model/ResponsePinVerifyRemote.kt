/*
 * Serializable wrapper around one required result, which has no default, so decoding fails when it
 * is missing.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponsePinVerifyRemote(
    val result : ResponseResultRemote
)
