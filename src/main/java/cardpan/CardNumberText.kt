package cardpan

/** The same groups of four as [String.formatCardNumber], for callers that pass the number. */
fun formatCardNumber(pan: String): String = pan.formatCardNumber()
