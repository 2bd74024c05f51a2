/*
 * Runs a payment bottom sheet where the user confirms with a one-time code, either typed into the
 * OTP view or read from an SMS through the Play services user-consent flow. bindViews fills the
 * views and starts collectors on the view model's flows for SMS start, pay validation, countdown,
 * navigation, screen state and payment result. A completely entered code is submitted with the
 * navigation token, and each payment result is passed back to the view model with the transaction.
 * The SMS receiver is created in onResume and unregistered in onPause, and the consent result is
 * read through an activity result launcher.
 */
package com.prisalin.sdkv2.feature.otp

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.designsystem.views.DigiTimerViewDigiPay
import transaction.formatTransactionType
import extensions.launchOnLifecycle
import di.CredentialModule
import sms.CredentialContract
import sms.SmsBroadcastReceiver
import state.OtpState
import base.BaseBottomSheet
import base.BaseViewModel
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import kotlinx.coroutines.Job
import otp.OtpBottomSheetArgs
import otp.OtpEmptyCallback
import otp.OtpErrorCallback
import otp.OtpLoadingCallback
import otp.OtpPayClickListener
import databinding.BottomSheetOtpDigipayBinding

internal class OTPBottomSheet :
    BaseBottomSheet(R.layout.bottom_sheet_otp_digipay), DigiOtpViewDigiPay.OtpListener,
    CredentialContract {
    private val binding by viewBinding(BottomSheetOtpDigipayBinding::bind)
    private var smsReceiver: SmsBroadcastReceiver? = null
    private val navArgs: OtpBottomSheetArgs by navArgs()
    private var resendJob: Job? = null
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Obtained from the OTP component when the fragment object is constructed, so it exists before
     * any lifecycle callback and is what getScope returns.
     */
    private val viewModel =
        CredentialModule.provideOtpComponent().otpViewModel()

    override fun getScope(): BaseViewModel = viewModel
    /**
     * launchIntent relies on this having run, since resultLauncher is lateinit and reading it
     * earlier throws.
     */
    private fun registerResultLauncher() {
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onSmsResult(result)
            }
    }

    private fun onSmsResult(result: ActivityResult) {

        // Only a successful result with data is read, and the SMS text is passed on only when the
        // EXTRA_SMS_MESSAGE extra is present.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val message = result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            message?.let { viewModel.onSmsReceived(it) }
        }

    }

    private fun setupTimer() {
        binding?.timerView?.setOnClickListener(::onResendClick)
        // While counting, the resend title is grey and clicks are disabled. When the countdown
        // stops, it turns blue, becomes clickable and cancels the collector feeding the countdown.
        binding?.timerView?.setOnTimerListener(object : DigiTimerViewDigiPay.OnTimerListener {
            override fun onStart() {
                binding?.timerView?.titleColor = R.color.steel_300
                binding?.timerView?.title = getString(R.string.btn_send_otp_again)
                binding?.timerView?.isEnabled = false

            }

            override fun onStop() {
                binding?.timerView?.titleColor = R.color.blue_500
                binding?.timerView?.title = getString(R.string.btn_send_otp_again)
                binding?.timerView?.isEnabled = true
                resendJob?.cancel()
            }
        })
    }

    override fun bindViews() {
        binding?.otpView?.enableInput()
        binding?.titleView?.text = getString(
            R.string.put_your_code_here,
            viewModel.userInfo?.phone
        )
        binding?.pinInfoView?.setTitle(getString(R.string.label_digipay_wallet))
        binding?.pinInfoView?.setUserName(viewModel.getUserName())
        binding?.pinInfoView?.setAmount(navArgs.transaction.walletBalance ?: 0L)
        navArgs.transaction.amount?.let { binding?.payView?.amount = it.toLong() }
        binding?.payView?.title = formatTransactionType(navArgs.transaction.transactionType?:0)
        binding?.payView?.payButtonText = getString(R.string.btn_pay)
        binding?.payView?.addOnPayClickListener(OtpPayClickListener(this))
        setupTimer()
        // Each smsState emission starts a new consent request and receiver registration, and the
        // emitted value itself is ignored.
        launchOnLifecycle {
            viewModel.smsState.collect { startSmsRetriever() }
        }
        launchOnLifecycle {
            viewModel.validation.collect { binding?.payView?.payButtonEnabled = it }
        }
        // Kept in resendJob so the timer's onStop can cancel it. Each remainingTime value resets
        // the timer view and restarts its countdown.
        resendJob = lifecycleScope.launchWhenResumed {
            viewModel.remainingTime.collect { binding?.timerView?.run { setTimeValue(it); startCountdown() } }
        }
        launchOnLifecycle {
            viewModel.navigation.collect { findNavController().navigate(it) }
        }
        launchOnLifecycle {
            viewModel.state.collect { observeState(it) }
        }
        // Back press and outside-tap dismissal follow the transaction argument.
        isCancelable = navArgs.transaction.isCancelable
        binding?.otpView?.setOtpListener(this)
        binding?.payView?.payButtonEnabled = false
        registerResultLauncher()
        launchOnLifecycle {
            viewModel.result.collect { handleResultState(it) }
        }
    }

    /**
     * A fresh countdown collector is started because the previous one was cancelled when the timer
     * stopped. The view model is then asked for a new code and a timer restart.
     */
    private fun onResendClick(view: View?) {
        resendJob = lifecycleScope.launchWhenResumed {
            viewModel.remainingTime.collect { binding?.timerView?.run { setTimeValue(it); startCountdown() } }
        }
        viewModel.requestNewOtp()
        viewModel.restartTimer()
    }

    /**
     * Any edit clears the error text and disables pay until the code is complete again.
     */
    override fun onOtpChanged(char: String) {
        binding?.payView?.payButtonEnabled = false
        binding?.errorView?.text = ""
    }

    /**
     * The code is cleared from the view as it is submitted with the token from the navigation
     * arguments.
     */
    override fun onOtpFilled(otp: String) {
        binding?.payView?.payButtonEnabled = true
        binding?.otpView?.clearOtp()
        viewModel.submitOtp(navArgs.token, otp)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let {
            it.otpView.clearAnimation()
            it.errorView.clearAnimation()
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * for example when no SMS request started during this resume. That case is only logged.
     */
    override fun onPause() {
        super.onPause()
        try {
            requireActivity().unregisterReceiver(smsReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * A new receiver, with this sheet as its contract, is made on every resume.
     */
    override fun onResume() {
        super.onResume()
        viewModel.resumeTimer()
        smsReceiver = SmsBroadcastReceiver(this)
    }

    private fun handleResultState(result: OtpState.Result) {
        launchOnLifecycle {
            viewModel.onPaymentResult(result, navArgs.transaction)
        }
    }

    private fun observeState(state: OtpState) {
        renderState(
            state = state,
            contentView = binding?.contentView,
            loadingCallback = OtpLoadingCallback,
            errorCallback = OtpErrorCallback(this),
            emptyCallback = OtpEmptyCallback
        )
    }


    /**
     * The result of the launched consent intent arrives in onSmsResult.
     */
    override fun launchIntent(intent: Intent) {
        resultLauncher.launch(intent)
    }

    /**
     * A null sender lets messages from any sender qualify. The receiver only accepts broadcasts
     * from holders of SmsRetriever.SEND_PERMISSION, and any failure is printed and ignored.
     */
    private fun startSmsRetriever() {
        try {
            val client: SmsRetrieverClient = SmsRetriever.getClient(requireActivity())
            client.startSmsUserConsent(null)
            requireActivity().registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null
            )
        } catch (ex: Exception) {
            println(ex)
        }
    }

}
