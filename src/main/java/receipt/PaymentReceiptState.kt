package receipt

/** How a payment ended, as its receipt shows it. */
enum class PaymentReceiptState { SUCCESS, FAILURE }
