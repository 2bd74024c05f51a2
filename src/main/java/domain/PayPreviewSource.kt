package domain

/**
 * The selected payment feature's preview, as the server answers a feature selection: the amounts, the
 * cash-in limits and the gateway's addresses. Field for field the same as SelectFeatureNavModel, plus
 * the ticket it belongs to and the selected feature's key.
 */
data class PayPreviewSource(
    val cashInDefaults: List<Long>? = null,
    val cashInXferMin: Long? = null,
    val cashInDefaultValue: Long? = null,
    val cashInXferMax: Long? = null,
    val certFile: String? = null,
    val pspCode: String? = null,
    val amount: Long? = null,
    val images: List<String>? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null,
    val rawAmount: Long? = null,
    val feature: String? = null,
    val ticket: String = "",
)
