/*
 * Models a payment receipt payload for kotlinx.serialization, with nullable fields for the
 * outcome, display text, image ids, amount, per-entry activity maps and redirect behaviour.
 */
package com.prisalin.sdkv2.data.remote.model

import java.util.LinkedHashMap
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode as null, except
 * autoRedirect, which becomes true unless the payload sets it.
 */
@Serializable
data class ResponsePaymentReceiptRemote(
    val result: ResponseResultRemote? = null,
    val paymentResult: Int? = null,
    var payInfo: String? = null,
    var status: String? = null,
    var color: Int? = null,
    var imageId: String? = null,
    var statusImageId: String? = null,
    var title: String? = null,
    var redirectUrl: String? = null,
    var amount: Long? = null,
    var message: String? = null,
    var messageImageId: String? = null,
    var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
    var autoRedirect: Boolean = true,
    val redirectDetail: ResponseInAppRedirectDetail? = null,
    val type: Int? = null
)
