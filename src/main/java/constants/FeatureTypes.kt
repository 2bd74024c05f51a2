package constants

/** A payment feature's transaction type, as the main screen compares it (6 and 7 cash in, then pay). */
object FeatureTypes {
    fun codeOf(code: Int): String = code.toString()
}

/** A feature row's kind: 1 is the one to preselect. */
object FeatureItemTypes {
    fun codeOf(code: Int): Int = code
}
