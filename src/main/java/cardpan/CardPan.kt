package cardpan

/**
 * A card number in groups of four joined by [separator]; a group with no digits (a number not given,
 * or too short) shows [placeholder].
 */
fun formatCardPan(pan: String?, separator: String, placeholder: String): String =
    (0 until 4).joinToString(separator) { group ->
        pan.orEmpty().drop(group * 4).take(4).ifEmpty { placeholder }
    }
