package domain

/** A user's bank card, field for field as CardNavModel. */
data class CardDomain(
    val cardIndex: String? = null,
    val prefix: String? = null,
    val postfix: String? = null,
    val expireDate: String? = null,
    val pinned: Boolean? = null,
    val requestDate: Long? = null,
    val alias: String? = null,
    val cardOwner: String? = null,
    val bankName: String? = null,
    val bankCode: String? = null,
    val imageId: String? = null,
    val logoImageId: String,
    val bankLogoImageId: String? = null,
    val colorRange: List<Int>? = null,
    val pan: String? = null,
    val cardZones: List<Int>? = null,
)
