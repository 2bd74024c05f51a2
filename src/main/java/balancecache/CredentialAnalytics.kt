package balancecache

import com.prisalin.sdkv2.data.local.PaymentCache

/** Keeps the wallet balance that the server last told. */
class CredentialAnalytics {
    fun execute(amount: Long?) {
        PaymentCache.walletBalance = amount
    }
}
