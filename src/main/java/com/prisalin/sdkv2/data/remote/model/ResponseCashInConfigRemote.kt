/*
 * Decoded cash-in configuration response: a required result plus optional default amounts, amount
 * limits and a direct-debit entry point, each null when absent from the input.
 */
package com.prisalin.sdkv2.data.remote.model

import com.prisalin.sdkv2.android.StringBuilderFactory
import kotlinx.serialization.Serializable

/**
 * Because result has no default, decoding fails when that field is missing.
 */
@Serializable
data class ResponseCashInConfigRemote(
    val defaultAmountValue: Long? = null,
    val defaultAmounts: List<Long>? = null,
    val result: ResponseResultRemote,
    val directDebitEntrypoint: DirectDebitEntrypointRemote? = null,
    val maxAmount: Long? = null,
    val minAmount: Long? = null
) {
    /**
     * Produces data-class-style text, appending each property in declaration order.
     */
    override fun toString(): String =
        StringBuilderFactory.create("ResponseCashInConfigRemote(defaultAmountValue=")
            .append(defaultAmountValue).append(", ")
            .append("defaultAmounts=").append(defaultAmounts).append(", ")
            .append("result=").append(result).append(", ")
            .append("directDebitEntrypoint=").append(directDebitEntrypoint).append(", ")
            .append("maxAmount=").append(maxAmount).append(", ")
            .append("minAmount=").append(minAmount)
            .append(')')
            .toString()
}
