/*
 * Shows a bottom sheet where the user enters a PIN in an OTP-style input and submits it to a
 * PinViewModel. The view model is lateinit and built in onCreate from the navigation arguments,
 * and setupViews reads it, so setupViews has to run after onCreate. The view model's message,
 * navigation, loading and error flows drive the UI. Filling every digit or tapping pay submits the
 * PIN, and any edit disables pay and clears the error. The args' isCancelable flag governs both
 * the sheet and its cancel button.
 */
package com.prisalin.sdkv2.feature.pin

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseBottomSheet
import base.BaseViewModel
import color.getColorCompat
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.BottomSheetPinDigipayBinding
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import dialog.showNotificationDialog
import extensions.hideKeyboard
import extensions.launchOnLifecycle
import extensions.onVisibilityChanged
import di.CredentialModule
import message.PinMessage
import pin.PinArgs
import pin.PinViewModel
import transaction.formatTransactionType

class PINBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_pin_digipay),
    DigiOtpViewDigiPay.OtpListener {

    private val args: PinArgs by navArgs()
    private val binding by viewBinding(BottomSheetPinDigipayBinding::bind)

    private lateinit var viewModel: PinViewModel

    override fun setupViews() {
        binding?.coordinator?.bringToFront()
        binding?.otpView?.setOtpListener(this)
        binding?.payView?.payButtonEnabled = false
        val infoCard = binding?.infoCard
        infoCard?.setTitle(getString(R.string.label_digipay_wallet))
        infoCard?.setUserName(viewModel.userName())
        // The balance amount is set only when the args carry a wallet balance, converted to Long.
        args.args.walletBalance?.toLong()?.let { infoCard?.setAmount(it) }
        binding?.payView?.apply {
            // A missing amount shows as 0, and a missing transaction type is formatted as type 0.
            amount = args.args.amount ?: 0L
            title = formatTransactionType(args.args.transactionType ?: 0)
        }
        binding?.cancelButton?.isEnabled = args.args.isCancelable
        // The disabled cancel button is also greyed out so it reads as unavailable.
        if (!args.args.isCancelable) {
            binding?.cancelButton?.setTextColor(requireContext().getColorCompat(R.color.gray_150))
        }
        // The cancel button opens the forgot-PIN dialog instead of closing the sheet directly.
        binding?.cancelButton?.setOnClickListener(this::onForgetPinClicked)
        binding?.payView?.addOnPayClickListener(object : PayViewDigiPay.OnPayClickListener {
            override fun onPayClick() {
                submitOtp()
            }
        })
        // Each visibility change of the root re-enables PIN input.
        binding?.root?.onVisibilityChanged { binding?.otpView?.enableInput() }

        launchOnLifecycle { viewModel.messages.collect { showPinMessage(it) } }
        launchOnLifecycle { viewModel.navigation.collect { navigate(it) } }
        launchOnLifecycle { viewModel.loading.collect { binding?.payView?.payButtonLoading = it } }
        launchOnLifecycle { viewModel.errorMessage.collect { binding?.errorText?.text = it } }

        // The same flag decides whether back press or an outside tap can dismiss the dialog
        // fragment.
        isCancelable = args.args.isCancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deps = CredentialModule.dependencies(sdkArgs = args)
        viewModel = PinViewModel(repository = deps.repository)
    }

    override fun provideViewModel(): BaseViewModel = viewModel

    private fun navigate(message: PinMessage.Navigate) {
        launchOnLifecycle { findNavController().navigate(message.directions) }
    }

    private fun showPinMessage(message: PinMessage) {
        // Of the three callbacks, only the second acts: it resubmits the current PIN.
        showMessage(message, binding?.coordinator, {}, { submitOtp() }, {})
    }

    override fun onOtpFilled(otp: String) {
        binding?.payView?.payButtonEnabled = true
        binding?.otpView?.hideKeyboard()
        // A full PIN is submitted at once, and the enabled pay button lets the user submit it
        // again.
        submitOtp()
    }

    override fun onOtpChanged(char: String) {
        binding?.payView?.payButtonEnabled = false
        binding?.errorText?.text = ""
    }

    private fun submitOtp() {
        viewModel.submit(binding?.otpView?.otp.toString())
    }

    fun onForgetPinClicked(v: View) {
        showNotificationDialog {
            setMessage(R.string.desc_alertDialog_forget_password)
            setIcon(R.drawable.ic_icon_general_key_digipay)
            setTitle(R.string.label_forget_pin)
            // The positive button dismisses the sheet, and the cancel button leaves the user in
            // the PIN flow.
            setPositiveButton(getString(R.string.btn_change_payment_method)) { dismiss() }
            setCancelButton(getString(R.string.btn_continue_payment))
            applyDefaults()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding may already be null here, so animations are cleared only when it still
        // exists.
        binding?.let {
            it.otpView.clearAnimation()
            it.errorText.clearAnimation()
        }
    }
}
