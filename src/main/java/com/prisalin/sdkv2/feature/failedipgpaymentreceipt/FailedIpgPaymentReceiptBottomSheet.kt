/*
 * Shows the details of a failed IPG cash-in payment in a bottom sheet. setupView reads a
 * NavModelIpgCashIn from the arguments, hands its activityInfo rows to AdapterFailedIpd, and fills
 * the amount, status and message labels from whichever fields are non-null. Tapping a row copies
 * its text to the clipboard and confirms with a snackbar, and the close button dismisses the
 * sheet.
 */
package com.prisalin.sdkv2.feature.failedipgpaymentreceipt

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import autoclear.autoCleared
import base.BaseBottomSheet
import base.BaseViewModel
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.library.navigation.model.NavModelIpgCashIn
import databinding.FailedIpgReceiptBinding
import di.CredentialModule
import failedipg.AdapterFailedIpd
import failedipg.FailedIpgViewModel
import snackbar.SnackbarHelper
import util.ClipboardUtils
import util.formatAmount as formatNumber
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import viewutils.TextHelper
import viewutils.ViewVisibilityHelper

class FailedIpgPaymentReceiptBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_failed_ipg_payment_receipt_digipay) {
    private val binding by viewBinding(FailedIpgReceiptBinding::bind)
    private var adapterFailedIpd: AdapterFailedIpd by autoCleared()
    private lateinit var viewModel: FailedIpgViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CredentialModule.sdkComponent()
        viewModel = FailedIpgViewModel()

        // The adapter is built here because setupView attaches and fills it, so it has to exist
        // before that runs. A null item is ignored, so nothing is copied and no snackbar appears.
        adapterFailedIpd = AdapterFailedIpd { item: String? ->
            item?.let {
                ClipboardUtils.copyText(requireContext(), it)
                SnackbarHelper.show(this, getString(R.string.details_copied_to_clipboard), -1)
            }
        }
    }

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun setupView() {
        // The !! turns a missing arguments bundle or a missing "failed_payment_result" entry into
        // a NullPointerException instead of an empty sheet.
        val result =
            arguments?.getParcelable<NavModelIpgCashIn>("failed_payment_result")!!

        binding?.recyclerViewActivityInfo?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapterFailedIpd
        }

        // set items
        adapterFailedIpd.submitList(result.activityInfo?.toMutableList())

        // fill text labels
        binding?.apply {
            result.amount?.let {
                // The amount goes through toLong and toString so that formatNumber, the aliased
                // util.formatAmount, gets a whole-number string.
                textViewAmount.text = it.toLong().toString().formatNumber()
            }
            result.status?.let {
                textViewStatus.text = it
            }
            // The top description is shown and styled only when a message is present. Otherwise
            // its visibility stays as the layout sets it.
            result.message?.let {
                TextHelper.setText(textViewTopDesc, it)
                ViewVisibilityHelper.show(textViewTopDesc)
                ViewVisibilityHelper.style(textViewTopDesc, R.color.grey_message_color, 12)
            }
            buttonClose.setOnClickListener(::onCloseClicked)
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }
}
