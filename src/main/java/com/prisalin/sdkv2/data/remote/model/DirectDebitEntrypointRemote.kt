/*
 * Serializable model holding a numeric featureName, a title and a url, all nullable.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class DirectDebitEntrypointRemote(
    val featureName: Long? = null,
    val title: String? = null,
    val url: String? = null
)
