/*
 * Holds a wallet balance response: a required result object and an optional amount that is null
 * when the field is missing.
 */
package com.prisalin.sdkv2.data.remote.model.wallet

import com.prisalin.sdkv2.data.remote.model.ResponseResultRemote
import kotlinx.serialization.Serializable

@Serializable
data class ResponseWalletBalanceRemote(
    val result: ResponseResultRemote,
    val amount: Long? = null,
)
