package c

/** A payment's result as the server codes it. */
enum class PaymentResultCode(val code: Int) { SUCCESS(0), FAILURE(1) }

/** The transaction types that pay from the wallet after a cash-in (6 and 7). */
object WalletPayType {
    fun fromCode(code: Int): Int = code
}
