package cardpan

/** A card number in groups of four, e.g. "6037 9900 0000 0006". */
fun String.formatCardNumber(): String = formatCardPan(this, " ", "*").trim()
