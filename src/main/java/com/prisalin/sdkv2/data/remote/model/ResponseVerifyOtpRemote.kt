/*
 * Serializable wrapper whose result field has no default, so decoding requires it.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseVerifyOtpRemote(
    val result: ResponseResultRemote
)
