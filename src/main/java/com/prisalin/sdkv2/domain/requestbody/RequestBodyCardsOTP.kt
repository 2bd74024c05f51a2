/*
 * Serializable card request body: pan and transactionType are required, while amount and certFile
 * default to null.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class RequestBodyCardsOTP(val pan: PanDtoRequest,
                               val amount: Long? = null,
                               val transactionType: Int,
                               val certFile: String? = null)
