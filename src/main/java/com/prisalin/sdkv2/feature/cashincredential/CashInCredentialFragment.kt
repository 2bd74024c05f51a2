/*
 * Collects the credentials for a cash-in card payment (CVV, expiry from a date picker, card
 * password and an SMS code) and passes them to a credential view model that holds the state.
 * Navigation arguments fill the pay view and the card details. Text watchers push each field into
 * the view model and move focus forward, and observer extensions on the view model drive the rest
 * of the UI through this fragment's internal methods. The view model must exist from onCreate
 * before setUpViews wires anything to it. For SMS autofill, onResume creates the receiver,
 * startSmsRetriever registers it, the fragment's launchIntent starts intents through a result
 * launcher whose SMS message goes back to the view model, and onPause unregisters the receiver.
 */
package com.prisalin.sdkv2.feature.cashincredential

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.views.DigiDatePicker
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import image.ImageLoader
import formatting.formatTitle
import extensions.clearErrorState
import extensions.launchOnLifecycle
import di.CredentialModule
import sms.CredentialContract
import sms.SmsBroadcastReceiver
import credential.CardResult
import base.BaseVmFragment
import base.BaseViewModel
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import cardpan.formatCardNumber
import credential.CashInCredentialArgs
import credential.CredentialViewModel as CashInCredentialViewModel
import credential.observeCardExpiry
import credential.observeErrorState
import credential.observeLoading
import credential.observeNavigation
import credential.observePaymentState
import credential.observeResendTimer
import credential.observeSmsCode
import credential.observeSmsConsent
import credential.observeTicketValidity
import kotlinx.coroutines.Job
import databinding.FragmentCashInCredentialDigipayBinding
import viewutils.hide
import extensions.gone as hideView
import color.getColorCompat as resolveColor
import viewutils.resolveColorStateList
import extensions.configureInput as setupInputFilter
import extensions.configureInput as setupInputWatcher
import viewutils.show

/**
 * Acts as the date picker's selection listener for the expiry date, and as the CredentialContract
 * handed to the SMS receiver.
 */
internal class CashInCredentialFragment :
    BaseVmFragment(R.layout.fragment_cash_in_credential_digipay),
    DigiDatePicker.DateSelectionListener,
    CredentialContract {

    /**
     * Supplies the title, amount, card model and the cardSaved and increaseAmountModel flags that
     * are read across the screen.
     */
    private val navArgs: CashInCredentialArgs by navArgs()
    /**
     * Read only through ?. everywhere, so calls made while no view is bound do nothing.
     */
    internal val binding by viewBinding(FragmentCashInCredentialDigipayBinding::bind)
    internal lateinit var viewModel: CashInCredentialViewModel
    internal var scopeJob: Job? = null

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * A new receiver is made on every onResume, registered only by startSmsRetriever and
     * unregistered in onPause.
     */
    private var smsReceiver: SmsBroadcastReceiver? = null

    override fun setUpViews() {
        binding?.apply {

            // Submit button
            headerLayout.submitButton.setOnClickListener(this@CashInCredentialFragment::onSubmitClick)

            payView.title = formatTitle(navArgs.title)
            payView.amount = navArgs.amountInfo.amount
            // The button reads as an amount increase only when increaseAmountModel is present, and
            // as a plain payment otherwise.
            payView.payButtonText = (
                if (navArgs.increaseAmountModel == null) {
                    getString(R.string.btn_pay)
                } else {
                    getString(R.string.btn_increase_amount)
                }
            )

            // Setup expire date picker
            datePicker.setMaxYear(11)

            // Show bank info
            navArgs.cardModel?.bankName?.let { bankNameText.text = "انتقال از بانک ${navArgs.cardModel?.bankName}" }

            navArgs.cardModel?.logoImageId?.let { ImageLoader.loadImage(bankLogo, it) }

            panText.text = navArgs.cardModel?.pan?.formatCardNumber()

            expireDateInput.setText(navArgs.cardModel?.expireDate)

            // TYPE_NULL keeps the soft keyboard away, so the expiry text comes only from the date
            // picker through onDateSelected.
            expireDateInput.inputType = InputType.TYPE_NULL

            datePicker.setListener(this@CashInCredentialFragment)

            // Resend button
            resendButton.setOnClickListener { view ->
                view.isEnabled = false
                // The button was disabled just before this call, so further taps send no request;
                // nothing in this file enables it again.
                viewModel.resendSms()
            }

            // Setup input filters
            passwordInput.setupInputFilter()
            cvvInput.setupInputFilter()
        }

        // Pay view
        binding?.payView?.addOnPayClickListener(object : PayViewDigiPay.OnPayClickListener {
            override fun onPayClick() {
                // Same path as onSubmitClick: the ticket is read first, then the card token, and
                // both go to submitCardData.
                val result = viewModel.getTicket()
                submitCardData(result, viewModel.getCardToken())
            }
        })

        // CVV watcher
        binding?.cvvInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs after the edit is applied. Focus moves when the fourth character is
                // typed.
                if (s.toString().length == 4 && count > 0) {
                    // count > 0 means characters were inserted. Typing the fourth digit jumps to
                    // the expiry field, but deleting from five digits back to four leaves focus
                    // where it is.
                    binding?.expireDateInput?.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, deletions included, so the view model always holds the
                // field's current CVV.
                viewModel.setCvv(s.toString())
            }
        })

        // Expire date watcher
        binding?.expireDateInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Spaces are stripped before counting, so a ten-character value with one space
                // counts as nine and moves focus to the password. This also fires when
                // onDateSelected writes the field.
                if (s.toString().replace(" ", "").length == 9) {
                    binding?.passwordInput?.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // SMS code watcher
        binding?.smsInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // There is no count check here, so deleting from six characters back to five also
                // moves focus to the CVV field, as does a five-character code written by
                // fillSmsCode.
                if (s.toString().length == 5) {
                    binding?.cvvInput?.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Observe states
        launchOnLifecycle { viewModel.observePaymentState(this@CashInCredentialFragment) }
        setUpListeners()
        launchOnLifecycle { viewModel.observeTicketValidity(this@CashInCredentialFragment) }
        launchOnLifecycle { viewModel.observeCardExpiry(this@CashInCredentialFragment) }
        launchOnLifecycle { viewModel.observeResendTimer(this@CashInCredentialFragment) }
        launchOnLifecycle { viewModel.observeSmsCode(this@CashInCredentialFragment) }
        launchOnLifecycle { viewModel.observeErrorState(this@CashInCredentialFragment) }
        launchOnLifecycle { viewModel.observeLoading(this@CashInCredentialFragment) }
        launchOnLifecycle { viewModel.observeNavigation(this@CashInCredentialFragment) }
        launchOnLifecycle { viewModel.observeSmsConsent(this@CashInCredentialFragment) }

        // resultLauncher is lateinit and launchIntent depends on it. The activity-result API
        // accepts registration only before the fragment is started.
        registerSmsLauncher()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before the branch below picks the saved-card or new-card layout.
        viewModel.refresh()
        // For a saved card only the SMS code is asked for. Otherwise the view model is seeded with
        // the expiry shown in the field and the card's PAN.
        if (navArgs.cardSaved) {
            binding?.resendGroup?.hide()
            binding?.smsLayout?.show()
            binding?.smsInput?.requestFocus()
            binding?.smsInput?.setEndDrawableResId(R.drawable.ic_empty_digipay)
        } else {
            binding?.resendGroup?.show()
            binding?.smsLayout?.hide()
            binding?.cvvInput?.requestFocus()
            viewModel.updateExpireDate(
                binding?.expireDateInput?.text?.toString() ?: navArgs.cardModel?.expireDate
            )
            viewModel.updatePan(navArgs.cardModel?.pan)
        }
        // The receiver from the previous resume was unregistered in onPause, so each resume starts
        // with a fresh instance.
        smsReceiver = SmsBroadcastReceiver(this)
    }

    // Sets the helper text and the accent color of the SMS code field
    internal fun updateSmsHelper(helperTextRes: Int?, colorRes: Int) {
        // A null resource clears the helper text; the color is applied to the stroke and the hint
        // in either case.
        binding?.smsLayout?.helperText = helperTextRes?.let { getString(it) }
        binding?.smsLayout?.boxStrokeColor = requireActivity().resolveColor(colorRes)
        binding?.smsLayout?.defaultHintTextColor = requireActivity().resolveColorStateList(colorRes)
    }

    internal fun restartNavigationObserver() {
        // Starts a new collection of the navigation flow, in addition to the one launched in
        // setUpViews.
        launchOnLifecycle { viewModel.observeNavigation(this@CashInCredentialFragment) }
    }

    internal fun handleCardResult(result: CardResult) {
        // Of the two lambdas, one resubmits with the current ticket and card token, and the other
        // refreshes the view model.
        handleResult(
            result,
            binding?.contentLayout,
            this,
            { submitCardData(viewModel.getTicket(), viewModel.getCardToken()) },
            { viewModel.refresh() }
        )
    }

    internal fun fillSmsCode(code: String) {
        // The text is written inside a lifecycle-bound launch, and writing it runs the SMS watcher
        // like typed input does.
        launchOnLifecycle { binding?.smsInput?.setText(code) }
    }

    override fun onCancelled() {
        // Brings the pay view back when the SMS flow reports a cancellation.
        binding?.payView?.show()
    }

    override fun launchIntent(intent: Intent) {
        resultLauncher.launch(intent)
    }

    private fun onSmsResult(result: ActivityResult) {
        // A result other than RESULT_OK, or one with no data or no message extra, leaves the view
        // model untouched.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val message = result.data!!.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            if (message != null) viewModel.onSmsReceived(message)
        }
    }

    private fun onSubmitClick(view: View) {
        val result = viewModel.getTicket()
        submitCardData(result, viewModel.getCardToken())
    }

    override fun onDateSelected(year: String, month: String, day: String?) {
        binding?.payView?.show()
        binding?.datePicker?.hide()
        // The day argument is ignored, so only the year and month reach the format string, the
        // view model and the field.
        val date = getString(R.string.card_expire_date_format, year, month)
        viewModel.updateExpireDate(date)
        // Setting the text can trip the nine-character check in the expiry watcher and move focus
        // to the password field.
        binding?.expireDateInput?.setText(date)
    }

    override fun getPaymentPresenter(): BaseViewModel {
        return viewModel
    }

    private fun registerSmsLauncher() {
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onSmsResult(result)
        }
    }

    private fun setUpListeners() {
        // password watcher
        binding?.passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {

                // Every change, including clearing the field, updates the password in the view
                // model.
                viewModel.updatePassword(editable.toString())
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // cvv listener
        binding?.cvvInput?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Focusing the CVV or password field undoes the expiry listener's changes by
                // closing the picker and showing the pay view.
                binding?.datePicker?.hide()
                binding?.payView?.show()
            }
        }

        // password listener
        binding?.passwordInput?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                binding?.datePicker?.hide()
                binding?.payView?.show()
            }
        }

        // date picker listener
        binding?.expireDateInput?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                binding?.payView?.hideView(true)
                binding?.expireDateLayout?.clearErrorState()
                binding?.datePicker?.show()
            }
        }

        // The first tap gives the field focus and is handled by the focus listener. After a date
        // is picked the field stays focused, so later taps only arrive here, and this reopens the
        // picker.
        binding?.expireDateInput?.setOnClickListener { view ->
            if (binding?.expireDateInput?.hasFocus() == true) {
                binding?.payView?.hideView(true)
                binding?.expireDateLayout?.clearErrorState()
                binding?.datePicker?.show()
            }
        }

        binding?.smsInput?.setupInputWatcher {
        }
    }

    internal fun startSmsRetriever() {
        try {
            val client = SmsRetriever.getClient(requireActivity())
            // A null sender makes messages from any sender eligible for the user-consent prompt.
            client.startSmsUserConsent(null)
            // SEND_PERMISSION limits delivery to broadcasters that hold that permission.
            requireActivity().registerReceiver(
                smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null
            )
        } catch (e: Exception) {
            // A failure is only logged, and the SMS code can still be typed by hand.
            Log.i("ContentValues", "configSmsRetriever: $e")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view listeners and observers read this lateinit property, so it is assigned here
        // first.
        viewModel = CredentialModule.provideFactory(navArgs).create()
        // Back press leaves the screen without paying, for the step that opened it. Passing the
        // fragment as owner ties the callback to its lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Leaves this screen by popping the navigation back stack, without paying.
                    findNavController().popBackStack()
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when startSmsRetriever did not run or failed before
            // registering during this resume.
            requireActivity().unregisterReceiver(smsReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
