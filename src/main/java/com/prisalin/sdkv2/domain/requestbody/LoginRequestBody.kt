/*
 * Serializable login body with mutable features, password and username, all null by default.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
class LoginRequestBody (
    var features: List<String>? = null,
    var password: String? = null,
    var username: String? =  null
)
