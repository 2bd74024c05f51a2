/*
 * Serializable request body pairing a required PAN object with optional verification type,
 * certificate file, transaction type and amount, each defaulting to null when not supplied.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class RequestBodyIdentityVerify(
    val pan: PanDtoVerifyCheckRequest,
    val verificationType: String? = null,
    val certFile: String? = null,
    val transactionType: Int? = null,
    val amount: Long? = null
) {
    override fun toString(): String {
        // Same text layout a data class would generate; pan appears through its own toString.
        return "RequestBodyIdentityVerify(pan=$pan, verificationType=$verificationType, certFile=$certFile, transactionType=$transactionType, amount=$amount)"
    }
}
