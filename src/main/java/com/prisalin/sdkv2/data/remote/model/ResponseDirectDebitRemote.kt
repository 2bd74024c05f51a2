/*
 * Serializable response carrying only an optional daily maximum amount, null when the field is
 * absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseDirectDebitRemote(
    val dailyAmountMax: Long? = null,
)
