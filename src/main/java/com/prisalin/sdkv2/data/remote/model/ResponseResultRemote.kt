/*
 * Serializable result block whose four fields are all nullable and default to null when absent
 * from decoded input.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseResultRemote(
    val level: String? = null,
    val message: String? = null,
    val status: Int? = null,
    val title: String? = null
)
