/*
 * Builds a PaymentResult from the arguments and reports it through DigiPay's failure or success
 * callback. A failure always has no auto-redirect, empty redirect and data, and the UNKNOWN
 * method.
 */
package com.prisalin.sdkv2.android

internal fun failureResult(
    ticket: String,
    sdkException: SdkException,
    payInfo: String? = null,
    payload: String,
    type: Int = 0
) {
    DigiPay.onFailure(
        sdkException, PaymentResult(
            ticket = ticket,
            payInfo = payInfo,
            isAutoDirect = false,
            redirect = "",
            payload = payload,
            data = "",
            method = RedirectMethodEnum.UNKNOWN.type,
            type = type
        )
    )
}

internal fun successResult(
    ticket: String,
    payInfo: String? = null,
    payload: String,
    isAutoDirect: Boolean,
    redirect: String,
    data: String,
    method: Int,
    type: Int,
) {
    // Neither function sets paymentReceiptState, so every result reported from here leaves it
    // null.
    DigiPay.onSuccess(
        PaymentResult(
            ticket = ticket,
            payInfo = payInfo,
            isAutoDirect = isAutoDirect,
            redirect = redirect,
            payload = payload,
            data = data,
            method = method,
            type = type
        )
    )
}
