package com.prisalin.sdkv2.feature.cashincredential

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.prisalin.sdkv2.R
import credential.CardResult

/** Pays with the card's credentials for the ticket; nothing to pay without a card number. */
internal fun CashInCredentialFragment.submitCardData(ticket: String, cardToken: String?) {
    if (ticket.isNotEmpty() && cardToken != null) viewModel.pay()
}

/** A paid card goes on to its receipt; a refusal shows over [anchor], with a retry and the form again. */
internal fun handleResult(
    result: CardResult, anchor: View?, fragment: CashInCredentialFragment, onRetry: () -> Unit, onRefresh: () -> Unit,
) {
    when (result) {
        is CardResult.Paid -> fragment.viewModel.navigate(result.receipt)
        is CardResult.Refused -> {
            onRefresh()
            anchor?.let { Snackbar.make(it, result.message, Snackbar.LENGTH_LONG).setAction(R.string.btn_retry) { onRetry() }.show() }
        }
    }
}
