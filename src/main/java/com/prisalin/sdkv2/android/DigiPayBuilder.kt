/*
 * Collects payment options in a builder and hands them to DigiPay.newInstance; payment runs the
 * caller's block on a fresh builder, and the startPayment extensions build and immediately launch
 * from an activity or a fragment's host activity.
 */
package com.prisalin.sdkv2.android

import android.app.Activity
import androidx.fragment.app.Fragment

@DigiPayDsl
class DigiPayBuilder {

    /**
     * Unset ticket, fallback URL and payload reach DigiPay as empty strings, never null.
     */
    private var ticket: String = ""
    private var success: ((result: PaymentResult) -> Unit)? = null
    private var failure: ((exception: SdkException, result: PaymentResult?) -> Unit)? = null
    private var fallbackUrl: String = ""
    private var payload: String = ""

    fun setTicket(ticket: String) {
        this.ticket = ticket
    }

    /**
     * Calling with no argument clears any callback set earlier in the block.
     */
    fun onSuccess(success: ((result: PaymentResult) -> Unit)? = null) {
        this.success = success
    }

    fun onFailure(failure: ((exception: SdkException, result: PaymentResult?) -> Unit)? = null) {
        this.failure = failure
    }

    fun setFallbackUrl(fallbackUrl: String) {
        this.fallbackUrl = fallbackUrl
    }

    fun setPayload(payload: String) {
        this.payload = payload
    }

    fun build(): DigiPay {
        return DigiPay.newInstance(ticket, fallbackUrl, payload, success, failure)
    }
}

@DigiPayDsl
fun payment(block: DigiPayBuilder.() -> Unit): DigiPay {
    val builder = DigiPayBuilder()
    builder.block()
    return builder.build()
}

@DigiPayDsl
fun Activity.startPayment(block: DigiPayBuilder.() -> Unit) {
    payment(block).start(this)
}

@DigiPayDsl
fun Fragment.startPayment(block: DigiPayBuilder.() -> Unit) {
    // requireActivity throws if the fragment is not attached to an activity.
    payment(block).start(requireActivity())
}
