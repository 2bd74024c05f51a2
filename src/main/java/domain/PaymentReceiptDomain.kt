package domain

/** A payment's receipt, field for field as NavModelPaymentReceipt. */
data class PaymentReceiptDomain(
    val status: String?,
    val color: Int?,
    val imageId: String?,
    val title: String?,
    val amount: Long?,
    val message: String?,
    val messageImageId: String?,
    val statusImageId: String?,
    val payInfo: String?,
    val paymentResult: Int?,
    val activityInfo: List<PaymentReceiptInfoDomain>,
    val autoRedirect: Boolean?,
    val redirectDetail: InAppRedirectDetailDomain?,
    val type: Int?,
    val redirectUrl: String?,
)

/** One row of a receipt. */
data class PaymentReceiptInfoDomain(val title: String?, val copyable: Boolean?, val value: String?)

/** Where the app is sent after a payment, as InAppRedirectDetailNavModel. */
data class InAppRedirectDetailDomain(val text: String, val path: String, val method: Int, val data: String)
