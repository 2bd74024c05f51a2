/*
 * A bottom sheet where the user picks or types a cash-in amount and confirms it. onCreate builds a
 * CashInViewModel from six dependencies that CredentialModule derives from the navigation args, so
 * it must run before bindContent or provideViewModel touch viewModel. bindContent wires the
 * description, wallet balance, default-amount chips, input watcher, focus observer and confirm
 * button, seeds any preset amount, then launches six observer jobs that each receive this sheet.
 * Chip taps write into the amount input, and the input's watcher pushes amounts to the view model.
 */
package com.prisalin.sdkv2.feature.cashinandpay

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.google.android.material.chip.ChipGroup
import com.prisalin.sdkv2.R
import extensions.launch
import extensions.observe
import di.CredentialModule
import base.BaseBottomSheet
import base.BaseViewModel
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import cashin.ChipGroupBinder
import util.formatAmount
import cashin.CashInArgs
import cashin.CashInViewModel
import cashin.ConfirmClickJob
import cashin.ObserveAmountJob
import cashin.ObserveDefaultsJob
import cashin.ObserveErrorsJob
import cashin.ObserveNavigationJob
import cashin.ObserveStateJob
import cashin.ObserveWalletJob
import kotlinx.coroutines.CoroutineDispatcher
import databinding.BottomSheetCashInAndPayDigipayBinding
import viewutils.hide
import viewutils.show

class CashInAndPayBottomSheet :
    BaseBottomSheet(R.layout.bottom_sheet_cash_in_and_pay_digipay) {

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CashInViewModel
    private val args by navArgs<CashInArgs>()
    private val binding by viewBinding(BottomSheetCashInAndPayDigipayBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dispatcher: CoroutineDispatcher = CredentialModule.dispatcher
        // The six values are passed by position, so their order must match CashInViewModel's
        // constructor parameters.
        val dependencies = CredentialModule.provideCashInDependencies(args)
        viewModel = CashInViewModel(
            dependencies.first,
            dependencies.second,
            dependencies.third,
            dependencies.fourth,
            dependencies.fifth,
            dependencies.sixth,
        )
    }

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun bindContent() {
        binding?.apply {
            bindCashInDescription()
            bindWalletBalance()
            bindChipGroup()
            bindAmountInputListeners()
            bindRootLayoutObserver()
            bindConfirmButton()
        }

        // A preset amount is both shown in the input and set on the view model, each converted
        // with toLong.
        args.cashInNavModel.infoSelectFeatureNavModel.amount?.let { amount ->
            binding?.amountInput?.setTextOnEditText = amount.toLong()
            viewModel.setAmount(amount.toLong())
        }

        launch(ObserveStateJob(this@CashInAndPayBottomSheet))
        launch(ObserveAmountJob(this@CashInAndPayBottomSheet))
        launch(ObserveDefaultsJob(this@CashInAndPayBottomSheet))
        launch(ObserveErrorsJob(this@CashInAndPayBottomSheet))
        launch(ObserveWalletJob(this@CashInAndPayBottomSheet))
        launch(ObserveNavigationJob(this@CashInAndPayBottomSheet))
    }

    private fun bindCashInDescription() {
        binding?.apply {
            // Both values must be non-null or this throws. Example: rawAmount 30000 against a
            // minimum of 50000 shows the description and the minimum-amount hint, while rawAmount
            // 60000 hides the description and asks for an amount.
            val rawAmount = args.cashInNavModel.infoSelectFeatureNavModel.rawAmount!!
            val minXfer = args.cashInNavModel.infoSelectFeatureNavModel.cashInXferMin!!

            if (rawAmount < minXfer) {
                cashInDescriptionLayout.descriptionText.text =
                    getString(
                        R.string.cash_in_description,
                        formatCash(minXfer),
                        formatCash(rawAmount),
                        formatCash(minXfer),
                    )
                cashInDescriptionLayout.amountText.text = formatCash(rawAmount)
                hintText.text = getString(R.string.min_cashin_amount)
                cashInDescriptionLayout.root.show()
            } else {
                hintText.text = getString(R.string.enter_cashin_amount)
                cashInDescriptionLayout.root.hide()
            }
        }
    }

    private fun bindWalletBalance() {
        binding?.wallet?.walletBalanceText?.text =
            formatAmount(
                args.cashInNavModel.infoSelectFeatureNavModel.walletBalance.toString(),
                requireContext(),
            )
    }

    private fun bindChipGroup() {
        binding?.chipCashinDefaults?.let {
            ChipGroupBinder.bind(it, args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults)
            it.setOnCheckedChangeListener(::onCashInDefaultChecked)
        }
    }

    private fun bindAmountInputListeners() {
        binding?.amountInput?.addAmountTextWatcher { amount ->
            viewModel.initialize(args.cashInNavModel)
            amount?.let {
                viewModel.setAmount(it)
                binding?.amountInput?.ensureAmountNotEmpty()
            }
            amount?.let { viewModel.onAmountChanged(it) }

            // A typed amount that matches none of the defaults refreshes the chip group
            if (
                amount != args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults!![0] &&
                amount != args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults!![1] &&
                amount != args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults!![2]
            ) {
                // cashInDefaults needs at least three entries for the indexing above. A null
                // amount matches none of them, so clearing the input also triggers a refresh.
                ChipGroupBinder.refresh(
                    binding!!.chipCashinDefaults,
                    args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults,
                )
            }
        }
    }

    private fun bindRootLayoutObserver() {
        binding?.root?.let { rootLayout ->
            rootLayout.observe { hasFocus ->
                binding?.amountInput?.updateBackground(null, isFocused = hasFocus)
            }
        }
    }

    private fun bindConfirmButton() {
        binding?.confirmButton?.setOnClickListener { onConfirmClick(it) }
    }

    private fun onConfirmClick(view: View) {
        // Confirm handling is delegated to ConfirmClickJob, which gets this sheet.
        launch(ConfirmClickJob(this@CashInAndPayBottomSheet))
    }

    private fun onCashInDefaultChecked(
        group: ChipGroup,
        checkedId: Int,
    ) {
        // A negative id means no chip is checked. Otherwise the id is used as an index into
        // cashInDefaults, so chip ids must equal list positions.
        if (checkedId >= 0) {
            val amount = args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults!![checkedId]
            binding?.amountInput?.setTextOnEditText = amount
            // Draws the input as focused, giving a chip pick the same look as typing.
            binding?.amountInput?.updateBackground(null, isFocused = true)
        }
    }

    // Helper function to format cash values
    private fun formatCash(value: Long): String {
        // requireContext throws if the sheet is not attached to a context.
        return formatAmount(value.toString(), requireContext())
    }
}
