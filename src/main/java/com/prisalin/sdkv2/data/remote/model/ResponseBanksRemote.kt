/*
 * Decodes a bank list response into a result object and its bank entries; neither has a default,
 * so a missing key fails decoding.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseBanksRemote internal constructor(
    @SerialName("result")
    val result: ResponseResultRemote,
    @SerialName("banks")
    val banks: List<ResponseBanksDetailRemote>
) {
    /**
     * Nests the result's and each bank entry's own toString output.
     */
    override fun toString(): String {
        return "ResponseBanksRemote(result=$result, banks=$banks)"
    }
}
