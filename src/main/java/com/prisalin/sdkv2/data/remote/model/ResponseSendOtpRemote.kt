/*
 * Pairs a required result block with an optional userId, which defaults to null when absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseSendOtpRemote(
    val result: ResponseResultRemote,
    val userId: String? = null
)
