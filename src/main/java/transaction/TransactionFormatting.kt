package transaction

/** A pay view's title for a transaction type: the amount to pay. */
fun formatTransactionType(transactionType: Int): String = "مبلغ قابل پرداخت"
