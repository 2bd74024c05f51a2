package domain

/** The payment features offered for a ticket, and the amount to pay. */
data class PaymentFeatureResult(val amount: Long, val features: List<PaymentFeature>)

/** One way to pay (wallet, bank card, gateway, credit), as PaymentFeatureNavModel. */
data class PaymentFeature(
    val badge: PaymentFeatureBadge?,
    val callBackFeature: CallBackFeatureDomain?,
    val description: String?,
    val icon: String?,
    val featureName: String?,
    val order: Int?,
    val protectionState: Int?,
    val status: String?,
    val title: String?,
    val isChecked: Boolean?,
    val visible: Boolean?,
    val selectedIcon: String?,
    val selectedColor: String?,
    val name: String?,
    val transactionType: Int,
    val isPreferredGateway: Boolean,
) {
    /** The row's kind: 1 for the preferred gateway, which the main screen preselects. */
    fun featureType(): Int = if (isPreferredGateway) 1 else 0
}

data class PaymentFeatureBadge(
    val backgroundColor: String?,
    val message: String?,
    val textColor: String?,
    val borderColor: String?,
    val value: String?,
    val actionUrl: String?,
) {
    fun message(): String? = message
    fun ticketCode(): String? = value
}

/** The feature that a selection calls back to, as CallBackPaymentFeatureNavModel. */
data class CallBackFeatureDomain(
    val description: String?,
    val icon: String?,
    val featureName: String,
    val status: String?,
    val title: String?,
    val selectedIcon: String?,
    val selectedColor: String?,
    val visible: Boolean,
    val order: Int?,
    val protectionState: Int?,
    val transactionType: Int,
    val isPreferredGateway: Boolean,
) {
    val key: String get() = featureName
}
