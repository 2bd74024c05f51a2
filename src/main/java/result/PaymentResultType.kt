/*
 * Maps result codes 0 and 1 to constants; any other code, or null, gives null.
 */
package result

enum class PaymentResultType(val value: Int) {
    SUCCESS(0), FAILURE(1);

    companion object {
        fun fromValue(value: Int?): PaymentResultType? = values().firstOrNull { it.value == value }
    }
}
