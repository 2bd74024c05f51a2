/*
 * Shows a payment preview in a bottom sheet and lets the user confirm the payment. The presenter
 * comes from CredentialModule's factory. bindViews gives the presenter the pay URL from the
 * navigation args. It then fills the wallet and pay buttons from the same args bundle and launches
 * the event, UI-state and navigation collectors.
 */
package com.prisalin.sdkv2.feature.previewandpay

import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseBottomSheet
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import com.prisalin.sdkv2.R
import databinding.BottomSheetPayAndPreviewDigipayBinding
import di.CredentialModule
import extensions.launch
import formatting.toText
import previewpay.PayClickListener
import previewpay.PreviewAndPayArgs
import previewpay.PreviewAndPayPresenter

internal class PreviewAndPayBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_pay_and_preview_digipay) {

    // Binder
    private object PreviewAndPayBottomSheetBinder : (View) -> BottomSheetPayAndPreviewDigipayBinding {
        override fun invoke(p1: View): BottomSheetPayAndPreviewDigipayBinding =
            BottomSheetPayAndPreviewDigipayBinding.bind(p1)
    }

    /**
     * Nullable binding, so every access below uses safe calls and is skipped while no view is
     * bound.
     */
    private val binding: BottomSheetPayAndPreviewDigipayBinding? by viewBinding(PreviewAndPayBottomSheetBinder)

    // Presenter
    override val presenter: PreviewAndPayPresenter = CredentialModule.presenterFactory.create()

    // Navigation args
    private val args: PreviewAndPayArgs by navArgs()


    override fun observeFlows() {
        launch {
            observeUiState()
        }
    }

    override fun bindViews() {
        // The pay URL reaches the presenter before the pay button gets its click listener.
        presenter.setPayUrl(args.bundle.payUrl)
        // A null balance leaves the wallet button's balance at its default value.
        args.bundle.walletBalance?.toLong()?.let { binding?.walletButton?.walletBalance = it }
        binding?.walletButton?.title = "کیف پول"
        binding?.walletButton?.userName = presenter.userName()
        binding?.apply {
            payButton.apply {
                // A null amount leaves the pay button's amount unset.
                args.bundle.amount?.toLong()?.let { amount = it }
                payButtonText = getString(R.string.btn_confirm_and_pay)

                title = args.description.toText()
            }

            // The listener gets a reference to this sheet.
            payButton.addOnPayClickListener(PayClickListener(this@PreviewAndPayBottomSheet))
        }

        launch { observeEvents() }
        launch { observeUiState() }
        launch { observeNavigation() }
    }

}
