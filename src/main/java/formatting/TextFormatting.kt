package formatting

/** A description as the pay view's title: empty when there is none. */
fun String?.toText(): String = this.orEmpty()
