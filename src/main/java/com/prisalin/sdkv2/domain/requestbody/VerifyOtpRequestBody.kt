/*
 * Serializable payload holding required features plus an optional user id and OTP.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class VerifyOtpRequestBody(
    var features: List<Int>,
    var userId: String?=null,
    var otp: String?=null
)
