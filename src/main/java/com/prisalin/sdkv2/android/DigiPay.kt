/*
 * Holds one payment's ticket, fallback URL, payload and callbacks in a process-wide singleton.
 * newInstance overwrites all five fields, start copies the three strings into Intent extras for
 * PaymentActivity, and onSuccess and onFailure relay results to the stored callbacks. Because the
 * state is shared, configuring a second payment before the first reports replaces the first one's
 * callbacks, and after destroySDk any result is silently dropped.
 */
package com.prisalin.sdkv2.android

import android.app.Activity
import android.content.Intent

const val SDK_TICKET = "sdkTicket"
private const val SDK_FALLBACK_URL = "fallbackUrl"
const val SDK_PAY_LOAD = "payload"

object DigiPay {

    private var ticket: String? = ""
    private var success: ((result: PaymentResult) -> Unit)? = null
    private var failure: ((exception: SdkException, result: PaymentResult?) -> Unit)? = null
    private var fallbackUrl: String? = ""
    private var payload: String? = ""

    internal fun newInstance(
        ticket: String,
        fallbackUrl: String? = null,
        payload: String? = null,
        success: ((result: PaymentResult) -> Unit)? = null,
        failure: ((exception: SdkException, result: PaymentResult?) -> Unit)? = null,
    ): DigiPay {
        DigiPay.ticket = ticket
        DigiPay.success = success
        DigiPay.failure = failure
        DigiPay.fallbackUrl = fallbackUrl
        DigiPay.payload = payload

        return DigiPay
    }

    /**
     * Does nothing when no success callback is stored.
     */
    internal fun onSuccess(paymentResult: PaymentResult) {
        success?.invoke(paymentResult)
    }

    internal fun onFailure(exception: SdkException, paymentResult: PaymentResult?) {
        if (paymentResult != null)
            failure?.invoke(exception, paymentResult)
        else
            failure?.invoke(exception, null)
    }

    fun destroySDk() {
        ticket = null
        success = null
        failure = null
        fallbackUrl = null
        payload = null
    }

    /**
     * Reads the fields at call time, so after destroySDk every extra is null.
     */
    fun start(activity: Activity) {
        val intent = Intent(activity, PaymentActivity::class.java).apply {
            putExtra(SDK_TICKET, ticket)
            putExtra(SDK_FALLBACK_URL, fallbackUrl)
            putExtra(SDK_PAY_LOAD, payload)
        }
        activity.startActivity(intent)
    }
}
