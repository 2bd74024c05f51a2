package com.prisalin.sdkv2.feature.paymentreceipt

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.android.SUCCESS_PAYMENT_RECEIPT
import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.library.navigation.model.NavModelPaymentReceipt
import ticket.CardRepository

/** The receipt dialog's argument: the receipt under "paymentReceipt". */
class PaymentReceiptArgs(private val receipt: NavModelPaymentReceipt?) : NavArgs {
    fun receipt(): NavModelPaymentReceipt? = receipt

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PaymentReceiptArgs(
            BundleCompat.getParcelable(bundle, SUCCESS_PAYMENT_RECEIPT, NavModelPaymentReceipt::class.java)
        )
    }
}

/** The payment the receipt is for: its ticket, and the shop's payload as its reference. */
class PaymentReceiptSource(private val getTicket: CardRepository) {
    val ticket: String get() = getTicket.execute(Unit)
    fun reference(): String = PaymentCache.userProfile?.payloadWallet.orEmpty()
}
