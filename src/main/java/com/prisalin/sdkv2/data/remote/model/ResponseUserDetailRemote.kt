/*
 * Serializable user details; every field defaults to null, so missing keys still decode.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseUserDetailRemote(
    val userId: String? = null,
    val cellNumber: String? = null,
    val name: ResponseTACNameRemote? = null,
)
