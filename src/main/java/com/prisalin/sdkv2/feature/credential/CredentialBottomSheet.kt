/*
 * Shows a bottom sheet that collects card details for a payment (PAN, expiry, CVV and password)
 * and passes each input to a CredentialViewModel. `onCreate` builds the view model from
 * `CredentialModule` using the navigation args; `viewModel` is lateinit, so nothing else may touch
 * it before that. `setupViews` fills the card fields from the args, attaches watchers and
 * listeners, starts the Observe* collectors and registers the activity-result launcher. `onResume`
 * switches between the prefilled and full layouts and restarts the view model. The expiry field
 * and the date picker take turns on screen with the pay view. An SMS consent intent sent through
 * `launchIntent` returns its message to `viewModel.onSmsReceived`.
 */
package com.prisalin.sdkv2.feature.credential

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.navArgs
import image.loadImage
import formatting.formatTitle
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.views.DigiDatePicker
import coroutines.LifecycleScopeLauncher
import extensions.hideKeyboard
import di.CredentialModule
import sms.CredentialContract
import sms.SmsBroadcastReceiver
import base.BaseBottomSheet
import base.BaseViewModel
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import cardpan.formatCardNumber
import kotlinx.coroutines.Job
import credential.CredentialArgs
import credential.CredentialViewModel
import credential.CvvTextWatcher
import credential.ExpireTextWatcher
import credential.ObserveBankName
import credential.ObserveCardInfo
import credential.ObserveCvvState
import credential.ObserveErrorMessage
import credential.ObserveExpireDate
import credential.ObserveFormValidity
import credential.ObserveLoadingState
import credential.ObserveNavigation
import credential.ObserveSmsCode
import credential.ObserveSubmitState
import credential.PanTextWatcher
import credential.PayViewListener
import databinding.BottomSheetCredentialDigipayBinding
import extensions.configureInput
import extensions.gone
import color.getColorCompat as resolveColor
import extensions.visible
import viewutils.resolveColorStateList

/**
 * Serves as the date picker's listener through `onDateSelected` and `onCancelled`, and as a
 * CredentialContract through `cardState` and `launchIntent`.
 */
class CredentialBottomSheet :
    BaseBottomSheet(R.layout.bottom_sheet_credential_digipay),
    DigiDatePicker.DateSelectionListener,
    CredentialContract {
    private val binding by viewBinding(BottomSheetCredentialDigipayBinding::bind)
    /**
     * Returns the lateinit view model, so reading it before `onCreate` assigns the view model
     * throws UninitializedPropertyAccessException.
     */
    override val cardState: BaseViewModel
        get() = viewModel

    private val navArgs: CredentialArgs by navArgs()

    private lateinit var viewModel: CredentialViewModel
    /**
     * Stays null until the first `onResume`, and each later resume replaces it with a new
     * instance.
     */
    private var smsReceiver: SmsBroadcastReceiver? = null
    /**
     * Assigned only in `registerResultLauncher`, so `launchIntent` must not run before
     * `setupViews` has finished.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private var smsJob: Job? = null
    /**
     * Set after the first seeding, so the nav-arg card values are written into the view model at
     * most once per instance.
     */
    private var isViewModelSeeded = false


    override fun setupViews() {
        binding?.apply {
            payView.title = formatTitle(navArgs.title)
            payView.amount = navArgs.paymentInfo.amount

            // Set pay button label based on increaseAmountId
            val label = if (navArgs.increaseAmountId == null)
                // A null `increaseAmountId` means a plain payment, and any non-null id switches
                // the button to the increase-amount label.
                getString(R.string.btn_pay)
            else
                getString(R.string.btn_increase_amount)

            payView.payButtonText = label

            datePicker.setMaxYear(11)

            navArgs.cardModel?.let {

                // The bank label is set only when both the card model and its bank name are
                // present; otherwise the layout's default text stays. The bank name is added after
                // a fixed prefix.
                it.bankName?.let { bankName ->
                    bankNameText.text = "انتقال از بانک $bankName"
                }

                it.logoImageId?.let { id ->
                    bankLogo.loadImage(id)
                }
            }
            // Becomes null when there is no card model or no PAN; otherwise it shows the formatted
            // PAN.
            panText.text = navArgs.cardModel?.pan?.let { pan -> formatCardNumber(pan) }
            expireEdit.setText(navArgs.cardModel?.expireDate)
            // TYPE_NULL stops the soft keyboard from editing the expiry, so the value can come
            // only from the date picker or the nav args.
            expireEdit.setInputType(InputType.TYPE_NULL)
            datePicker.setListener(this@CredentialBottomSheet)
            submitButton.setOnClickListener(::onSubmitClick)
            editTextPassword.configureInput()
            editTextFindCvv2.configureInput()
        }

        binding?.payView?.addOnPayClickListener(PayViewListener(this))
        binding?.editTextFindCvv2?.addTextChangedListener(PanTextWatcher(this))
        binding?.expireEdit?.addTextChangedListener(ExpireTextWatcher(this))
        binding?.cvvEdit?.addTextChangedListener(CvvTextWatcher(this))

        LifecycleScopeLauncher.launch(this, ObserveLoadingState(this, null))
        setupListeners()

        LifecycleScopeLauncher.launch(this, ObserveErrorMessage(this, null))
        LifecycleScopeLauncher.launch(this, ObserveCardInfo(this, null))
        LifecycleScopeLauncher.launch(this, ObserveExpireDate(this, null))
        LifecycleScopeLauncher.launch(this, ObserveSmsCode(this, null))
        LifecycleScopeLauncher.launch(this, ObserveNavigation(this, null))
        LifecycleScopeLauncher.launch(this, ObserveSubmitState(this, null))
        LifecycleScopeLauncher.launch(this, ObserveBankName(this, null))
        LifecycleScopeLauncher.launch(this, ObserveCvvState(this, null))
        LifecycleScopeLauncher.launch(this, ObserveFormValidity(this, null))
        registerResultLauncher()
    }

    private fun registerResultLauncher() {
        // `registerForActivityResult` must run before the fragment reaches STARTED, so this call
        // belongs in the setup path and not in a later callback.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            when (result.resultCode) {
                // Only RESULT_OK with non-null data and a non-null `EXTRA_SMS_MESSAGE` reaches the
                // view model; cancelled or empty results are dropped without notice.
                Activity.RESULT_OK -> {
                    val data = result.data
                    if (data != null) {
                        val message: String? = data.getStringExtra(
                            SmsRetriever.EXTRA_SMS_MESSAGE
                        )
                        message?.let { viewModel.onSmsReceived(it) }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dispatcher = CredentialModule.dispatcher
        // The nav args are the only input to the dependency graph, and `create()` on the result
        // gives the view model that every later callback uses.
        val credentialModuleDependencies = CredentialModule.provide(navArgs)
        viewModel = credentialModuleDependencies.create()

    }

    private fun launchSmsRetrieval() {
        LifecycleScopeLauncher.launch(this, ObserveBankName(this, null))
    }

    // Starts SMS User Consent and listens for the retrieved message
    private fun startSmsListener() {
        try {
            SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null)
            requireActivity().registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null
            )
        } catch (e: Exception) {
            println(e)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // it is caught and printed, so that case does not fail the pause.
            requireActivity().unregisterReceiver(smsReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        // A prefilled card hides the card fields and shows only the PAN row, with focus on the CVV
        // field. Otherwise the full form is shown and, on the first resume, the card's expiry and
        // PAN are pushed into the view model.
        if (navArgs.isPrefilled) {

            binding?.apply {
                cardInfoGroup.gone()
                panLayout.visible()
                cvvEdit.requestFocus()
                cvvEdit.setEndDrawableResId(R.drawable.ic_empty_digipay)
            }
        } else {
            binding?.apply {
                cardInfoGroup.visible()
                panLayout.gone()
                editTextFindCvv2.requestFocus()
            }
            // The view model is seeded from the nav args only on the first resume, so later
            // resumes keep the user's input. Both values are null when no card model was passed.
            if (!isViewModelSeeded) {
                viewModel.setExpireDate(navArgs.cardModel?.expireDate)
                viewModel.setPan(navArgs.cardModel?.pan)
                isViewModelSeeded = true
            }

        }
        // This is called on every resume, after the branches above.
        viewModel.start()
        // A new receiver is created after `viewModel.start()` on every resume, so the reference
        // unregistered in `onPause` is always the most recent one.
        smsReceiver = SmsBroadcastReceiver(this)
    }

    /**
     * Closes the picker and shows the pay view again, then builds the expiry text from the year
     * and month only; the day is ignored. The view model gets the date before the field does, and
     * setting the field's text also triggers ExpireTextWatcher.
     */
    override fun onDateSelected(year: String, month: String, day: String?) {
        binding?.payView?.visible()
        binding?.datePicker?.gone()
        val date = getString(R.string.card_expire_date_format, year, month)
        viewModel.setExpireDate(date)
        binding?.expireEdit?.setText(date)
    }

    private fun onSubmitClick(view: View) {
        // The button stays disabled after the click until something else enables it again, so
        // repeated taps do not call `submit` again.
        view.setEnabled(false)
        viewModel.submit()
        this.view?.hideKeyboard()
        // If the expiry field held focus, the picker may still be open over the hidden pay view,
        // so the two are swapped back.
        if (binding?.expireEdit?.hasFocus() == true) {
            binding?.datePicker?.gone()
            binding?.payView?.visible()
        }

    }

    /**
     * Every intent goes through `resultLauncher`, so its result comes back to the callback set up
     * in `registerResultLauncher`.
     */
    override fun launchIntent(intent: Intent) {
        resultLauncher.launch(intent)
    }

    private fun setupListeners() {
        binding?.apply {
            editTextPassword.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                    // Sends the full password text to the view model after every edit, not only
                    // the changed part.
                    viewModel.setPassword(editable.toString())
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }
            })

            // Focus on the find-CVV2 field or the password field closes the picker, while focus on
            // the expiry field opens it.
            editTextFindCvv2.setOnFocusChangeListener(::onPayFocusChanged)
            editTextPassword.setOnFocusChangeListener(::onCvvFocusChanged)
            expireEdit.setOnFocusChangeListener(::onExpireFocusChanged)
            // The click handler covers the case where the expiry field already has focus: the
            // focus listener does not fire again then, but tapping should still reopen the picker.
            expireEdit.setOnClickListener(::onExpireClick)
            cvvEdit.configureInput {  }

        }
    }

    private fun onExpireClick(view: View) {
        binding?.apply {
            if (expireEdit.hasFocus()) {
                payView.gone(true)
                expireLayout.hideKeyboard()
                datePicker.visible()

            }
        }
    }

    private fun onExpireFocusChanged(view: View, hasFocus: Boolean) {
        binding?.apply {
            if (hasFocus) {
                payView.gone(true)
                expireLayout.hideKeyboard()
                datePicker.visible()
            }
        }
    }

    /**
     * Does the same as `onPayFocusChanged`: gaining focus closes the picker and brings back the
     * pay view, and losing focus changes nothing.
     */
    private fun onCvvFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding?.datePicker?.gone()
            binding?.payView?.visible()
        }
    }

    private fun onPayFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding?.datePicker?.gone()
            binding?.payView?.visible()
        }
    }

    private fun applyInputStyle(helperTextRes: Int?, colorRes: Int) {
        binding?.panLayout?.apply {
            helperText = helperTextRes?.let { getString(it) }
            setBoxStrokeColor(requireActivity().resolveColor(colorRes))
            setDefaultHintTextColor(requireActivity().resolveColorStateList(colorRes))
        }
    }


    /**
     * Cancelling the picker brings back the pay view that was hidden when the picker opened.
     */
    override fun onCancelled() {
        binding?.payView?.visible()
    }
}
