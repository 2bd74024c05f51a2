/*
 * Ties the credential sheet's views to its CredentialViewModel in both directions. Each
 * CredentialJob is itself a suspending block on a CoroutineScope, so it can be handed straight to
 * a coroutine launcher. Its invoke collects one flow and writes the view that flow drives, and it
 * stays suspended until that scope is cancelled. The text watchers and the pay listener carry
 * input the other way, into the view model's setters and pay.
 */
package credential

import android.text.Editable
import android.text.TextWatcher
import androidx.navigation.fragment.findNavController
import cardpan.formatCardNumber
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.feature.credential.CredentialBottomSheet
import databinding.BottomSheetCredentialDigipayBinding
import kotlinx.coroutines.CoroutineScope
import snackbar.SnackbarHelper
import kotlin.coroutines.Continuation

/** The credential sheet's work while it lives: each job collects one of its view model's flows into its views. */
internal abstract class CredentialJob(
    protected val sheet: CredentialBottomSheet,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The cast runs on every access, so the sheet's cardState must already be a
     * CredentialViewModel when a job or watcher uses it; otherwise the cast throws.
     */
    protected val viewModel get() = sheet.cardState as CredentialViewModel
    /**
     * The layout is bound afresh on each access and is null while the sheet has no view, so every
     * binding?. write below is skipped then instead of failing.
     */
    protected val binding get() = sheet.view?.let { BottomSheetCredentialDigipayBinding.bind(it) }
}

internal class ObserveLoadingState(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loading.collect { binding?.payView?.payButtonLoading = it }
}

internal class ObserveErrorMessage(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.errorMessages.collect { SnackbarHelper.show(sheet, it, -1) }
}

/** The card's number, in groups of four. */
internal class ObserveCardInfo(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.pan.collect { pan ->
        if (pan != null) binding?.panText?.text = formatCardNumber(pan)
    }
}

internal class ObserveExpireDate(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    /**
     * Text is written only when it differs. setText fires ExpireTextWatcher, which in turn skips a
     * value equal to the flow's, so the two never loop.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.expireDate.collect { date ->
        binding?.expireEdit?.let { if (date != null && it.text.toString() != date) it.setText(date) }
    }
}

/** The dynamic password that the SMS brought, into its field. */
internal class ObserveSmsCode(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.smsCode.collect { binding?.editTextPassword?.setText(it) }
}

internal class ObserveNavigation(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.navigation.collect { sheet.findNavController().navigate(it) }
}

/** The payment's outcome: its receipt, or the refusal's text and the submit button again. */
internal class ObserveSubmitState(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    /**
     * A Paid receipt is not navigated to here: it goes into the view model's navigation channel,
     * and ObserveNavigation acts on it from there.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.result.collect { result ->
        when (result) {
            is CardResult.Paid -> viewModel.navigate(result.receipt)
            is CardResult.Refused -> {
                binding?.submitButton?.isEnabled = true
                SnackbarHelper.show(sheet, result.message, -1)
            }
        }
    }
}

/** The wait before the dynamic password may be asked for again, on the submit button. */
internal class ObserveBankName(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    /**
     * The countdown runs from 120 down to 0 a second at a time, so the button stays off for about
     * two minutes after each request. The Refused branch above writes this same button.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.resendTimer.collect { binding?.submitButton?.isEnabled = it == 0 }
}

internal class ObserveCvvState(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    /**
     * setCvv counts an empty field as valid, so no error shows before typing. "12" shows the
     * error; "123" or "1234" clears it.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.cvvValid.collect { valid ->
        binding?.cvvEdit?.error = if (valid) null else sheet.getString(com.prisalin.sdkv2.R.string.error_cvv2)
    }
}

internal class ObserveFormValidity(sheet: CredentialBottomSheet, c: Continuation<Unit>?) : CredentialJob(sheet, c) {
    /**
     * formValid needs a 16-digit number, a non-blank expiry, a CVV2 of 3 or 4 characters and a
     * dynamic password of at least 5 characters.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.formValid.collect { binding?.payView?.payButtonEnabled = it }
}

/** A field of the card's credentials, into the view model after each change. */
internal abstract class CredentialTextWatcher(protected val sheet: CredentialBottomSheet) : TextWatcher {
    protected val viewModel get() = sheet.cardState as CredentialViewModel
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

internal class PanTextWatcher(sheet: CredentialBottomSheet) : CredentialTextWatcher(sheet) {
    /**
     * setPan keeps only the digits, so typed "1234 5678" is stored as "12345678".
     */
    override fun afterTextChanged(s: Editable?) = viewModel.setPan(s.toString())
}

internal class ExpireTextWatcher(sheet: CredentialBottomSheet) : CredentialTextWatcher(sheet) {
    override fun afterTextChanged(s: Editable?) {
        if (s.toString() != viewModel.expireDate.value) viewModel.setExpireDate(s.toString())
    }
}

internal class CvvTextWatcher(sheet: CredentialBottomSheet) : CredentialTextWatcher(sheet) {
    override fun afterTextChanged(s: Editable?) = viewModel.setCvv(s.toString())
}

/** The pay button: pays with the card's credentials. */
internal class PayViewListener(private val sheet: CredentialBottomSheet) : PayViewDigiPay.OnPayClickListener {
    /**
     * pay returns at once when there is no card number or a payment is already loading, so
     * repeated taps send a single request.
     */
    override fun onPayClick() = (sheet.cardState as CredentialViewModel).pay()
}
