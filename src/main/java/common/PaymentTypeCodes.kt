package common

/** A payment feature's protection, by its code: 1 the wallet, 2 an OTP, 3 the PIN. */
object PaymentTypeCodes {
    fun code(code: Int): Int = code
}
