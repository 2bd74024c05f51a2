/*
 * Serializable name and surname pair, each null when absent from input.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseTACNameRemote(
    val name: String? = null,
    val surname: String? = null
)
