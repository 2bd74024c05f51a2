/*
 * Clears PaymentCache.otpUserId, the id stored when a code is sent.
 */
package otp

import com.prisalin.sdkv2.data.local.PaymentCache

class ClearOtpInformation {
    fun execute(unit: Unit) {
        PaymentCache.otpUserId = null
    }
}
