package formatting

/** A description as the pay view's title: empty when there is none. */
fun String?.toText(): String = this.orEmpty()

/** A pay view's title: the screen's given title, or its transaction type's. */
fun formatTitle(title: String?): String = title.toText()

fun Int.formatTitle(): String = transaction.formatTransactionType(this)
