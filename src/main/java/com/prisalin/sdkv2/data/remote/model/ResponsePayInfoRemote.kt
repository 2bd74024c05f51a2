/*
 * Serializable payment result whose fields all default to null, so any missing key decodes as
 * null.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponsePayInfoRemote(
    val trackingCode: String? = null,
    val providerId: String? = null,
    val rrn: String? = null,
    val psp:String? = null,
    val amount : Long? = null
)
