/*
 * Runs the main payment screen, which has a list of payment features, a pay view showing the
 * amount and a continue button. The MainViewModel comes from CredentialModule.mainComponent, built
 * with the navigation arguments. observeState turns each of the ViewModel's flows into a UI
 * update: list contents, navigation, the receipt dialog, error snackbars, pay-button text, amount
 * and continue-button state. User actions go back to the ViewModel: pay starts a payment and
 * continue continues it. Both the back press and the close button copy the ticket text when the
 * ViewModel has one.
 */
package com.prisalin.sdkv2.feature.main

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import autoclear.autoCleared
import base.BaseViewModel
import base.BaseVmFragment
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.library.navigation.model.mapToNavModel
import constants.FeatureItemTypes
import constants.FeatureTypes
import coroutines.LifecycleScopeLauncher
import databinding.MainFragmentBinding
import databinding.PaymentItemBinding
import di.CredentialModule
import domain.PaymentFeature
import domain.PaymentReceiptDomain
import mainscreen.MainFragmentArgs
import mainscreen.MainViewModel
import mainscreen.PaymentFeatureAdapter
import snackbar.SnackbarHelper
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding

class MainFragment : BaseVmFragment(R.layout.fragment_main_digipay) {
    private val binding by viewBinding(MainFragmentBinding::bind)
    private val navArgs by navArgs<MainFragmentArgs>()
    private var adapter: PaymentFeatureAdapter by autoCleared()
    private lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered enabled, with this fragment as owner, so it consumes back
        // presses instead of leaving the screen. Back copies the ticket only when ticketText is
        // non-null and otherwise does nothing. viewModel is read only when back is pressed, which
        // is why assigning it below is enough.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.ticketText()?.let {
                    copyTicket(viewModel.ticket, it)
                }
            }
        })
        viewModel = CredentialModule.mainComponent(navArgs).mainViewModel()
    }

    override fun observeState() {
        // Each flow is collected in its own coroutine because collect suspends while the flow is
        // active. A single coroutine would never reach the later collectors.
        LifecycleScopeLauncher.launch(this) {
            viewModel.features.collect { adapter.submitList(it) }
        }
        LifecycleScopeLauncher.launch(this) {
            viewModel.navigation.collect {
                Navigation.findNavController(requireActivity(), R.id.mainNavHostDigipay).navigate(it)
            }
        }
        LifecycleScopeLauncher.launch(this) {
            viewModel.receipt.collect { navigateToReceipt(it) }
        }
        LifecycleScopeLauncher.launch(this) {
            viewModel.error.collect { message ->
                binding?.let { SnackbarHelper.show(it.forSnackbar, this@MainFragment, message) }
            }
        }
        LifecycleScopeLauncher.launch(this) {
            viewModel.featureCode.collect { updatePayButton(it) }
        }
        LifecycleScopeLauncher.launch(this) {
            viewModel.amount.collect { binding?.payView?.amount = it }
        }
        LifecycleScopeLauncher.launch(this) {
            viewModel.continueEnabled.collect { binding?.buttonContinue?.isEnabled = it }
        }
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun setupView() {
        binding?.apply {
            // Raised so that snackbars shown on forSnackbar draw above the sibling views.
            forSnackbar.bringToFront()
            buttonContinue.setOnClickListener(::onContinueClicked)
            // The close button runs onPayClicked, which copies the ticket the same way the back
            // press does.
            buttonClose.setOnClickListener(::onPayClicked)
            payView.addOnPayClickListener(object : PayViewDigiPay.OnPayClickListener {
                override fun onPayClick() {
                    viewModel.startPayment()
                }
            })
        }
        setupAdapter()
        // The pay view is disabled whenever loading emits true and enabled again when it emits
        // false.
        LifecycleScopeLauncher.launch(this) {
            viewModel.loading.collect { binding?.payView?.isEnabled = !it }
        }
    }

    private fun onTicketCopied(ticket: String?) {
        viewModel.onTicketCopied(ticket)
    }

    private fun updatePayButton(featureCode: String) {
        // Only FeatureTypes.codeOf(6) and codeOf(7) get the cash-in-and-pay button text, and every
        // other code gets the continue text. The title is the same in both branches.
        if (featureCode == FeatureTypes.codeOf(6) || featureCode == FeatureTypes.codeOf(7)
        ) {
            val payButtonText = getString(R.string.btn_cash_in_and_pay)
            val payTitle = getString(R.string.price_to_pay)
            binding?.payView?.let {
                it.payButtonText = payButtonText
                it.title = payTitle
            }

        } else {
            val payButtonText = getString(R.string.btn_continue)
            val payTitle = getString(R.string.price_to_pay)
            binding?.payView?.let {
                it.payButtonText = payButtonText
                it.title = payTitle
            }
        }
    }

    private fun bindItem(view: PaymentItemBinding, position: Int, item: PaymentFeature) {
        // Runs for each bound row. It removes any click listener and, when featureType matches
        // FeatureItemTypes.codeOf(1), calls selectItem at bind time rather than on a tap.
        view.root.apply {
            setOnClickListener(null)
            if (item.featureType() == FeatureItemTypes.codeOf(1)) viewModel.selectItem(item)
        }
    }

    private fun onPayClicked(view: View) {
        viewModel.ticketText()?.let {
            copyTicket(viewModel.ticket, it)
        }
    }

    private fun onContinueClicked(view: View) {
        viewModel.continuePayment()
    }

    fun navigateToReceipt(paymentReceiptDomain: PaymentReceiptDomain) {
        // The domain receipt is mapped to its navigation model and passed to
        // payment_receipt_dialog under the "paymentReceipt" key.
        val receiptNavModel = paymentReceiptDomain.mapToNavModel()
        Navigation.findNavController(requireActivity(), R.id.mainNavHostDigipay)
            .navigate(R.id.payment_receipt_dialog, bundleOf("paymentReceipt" to receiptNavModel))
    }

    private fun setupAdapter() {
        // Without a binding, no adapter is created and the list is not set up.
        val b = binding ?: return
        // The first two badge handlers show the badge message when present. The third copies only
        // a non-null, non-empty ticket code.
        adapter = PaymentFeatureAdapter(
            ::bindItem,
            { badge -> badge.message()?.let { SnackbarHelper.show(b.forSnackbar, this, it) } },
            { badge -> badge.message()?.let { SnackbarHelper.show(b.forSnackbar, this, it) } },
            { badge ->
                if (!badge.ticketCode().isNullOrEmpty()) {
                    onTicketCopied(badge.ticketCode())
                }
            }
        )
        b.recyclerViewFeatures.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Qualified with this@MainFragment because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@MainFragment.adapter
        }
    }

    override fun onStart() {
        super.onStart()
    }

}
