/*
 * Serializable identity-verify response that carries only a required result.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseIdentityVerifyRemote(
    val result: ResponseResultRemote
)
