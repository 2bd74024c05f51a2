/*
 * Describes a remote response payload that kotlinx.serialization decodes into amounts, limits,
 * URLs, images and a required result.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/**
 * Every field but result defaults to null, so absent keys decode as null, while a payload without
 * result makes decoding throw.
 */
@Serializable
internal data class ResponseSelectFeatureRemote(
    val cashInDefaults: List<Long>? = null,
    val certFile: String? = null,
    val pspCode: String? = null,
    val amount: Long? = null,
    val cashInXferMin: Long? = null,
    val cashInDefaultValue: Long? = null,
    val cashInXferMax: Long? = null,
    val images: List<String>? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null,
    val result: ResponseResultRemote,
    val responseInfo: ResponseInfoRemote? = null,
    val rawAmount: Long? = null
)
