/*
 * Serializable model holding an optional text value and an optional copyable flag.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityDetailRemote (
    var copyable: Boolean? = null,
    var value: String? = null
)
