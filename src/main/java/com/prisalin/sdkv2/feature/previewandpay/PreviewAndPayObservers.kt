/*
 * Suspend functions that each collect one presenter flow for a PreviewAndPayBottomSheet. Loading
 * states drive the pay button, error messages show as snackbars, and each receipt opens the
 * receipt dialog. Each call suspends until its flow completes, so each needs its own coroutine.
 */
package com.prisalin.sdkv2.feature.previewandpay

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.SUCCESS_PAYMENT_RECEIPT
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.library.navigation.model.mapToNavModel

/** The pay button shows the payment's progress. */
internal suspend fun PreviewAndPayBottomSheet.observeUiState() {
    presenter.loading.collect { view?.findViewById<PayViewDigiPay>(R.id.payButton)?.payButtonLoading = it }
}

/** A failed request's message. */
internal suspend fun PreviewAndPayBottomSheet.observeEvents() {
    // A message that arrives while the sheet has no view is dropped.
    presenter.errorMessages.collect { message -> view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() } }
}

/** The payment's receipt replaces the sheet. */
internal suspend fun PreviewAndPayBottomSheet.observeNavigation() {
    presenter.receipt.collect {
        findNavController().navigate(R.id.payment_receipt_dialog, bundleOf(SUCCESS_PAYMENT_RECEIPT to it.mapToNavModel()))
    }
}
