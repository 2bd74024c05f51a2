/*
 * Serializable response holding a required result plus optional certFileName, certFile and a
 * string timeout, each null when absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseCertFileOTPRemote(
    var result: ResponseResultRemote,
    var certFileName: String? = null,
    var certFile: String? = null,
    var timeout: String? = null
)
