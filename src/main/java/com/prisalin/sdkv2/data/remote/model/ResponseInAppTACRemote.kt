/*
 * Serializable response carrying a result, the shouldAcceptTac flag, an optional tacUrl and user
 * details.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/**
 * Input without tacUrl still decodes, since its default of null is used.
 */
@Serializable
data class ResponseInAppTACRemote(
    val result: ResponseResultRemote,
    val shouldAcceptTac: Boolean,
    val tacUrl: String? = null,
    var userDetail: ResponseUserDetailRemote,
)
