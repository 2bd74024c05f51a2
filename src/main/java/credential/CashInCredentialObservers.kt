package credential

import androidx.navigation.fragment.findNavController
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.feature.cashincredential.CashInCredentialFragment
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import snackbar.SnackbarHelper

/** The cash-in by card's credentials screen follows its view model with these, each while the screen is started. */
internal suspend fun CredentialViewModel.observePaymentState(fragment: CashInCredentialFragment): Unit =
    result.collect { fragment.handleCardResult(it) }

/** The pay button stays off until each credential has its length. */
internal suspend fun CredentialViewModel.observeTicketValidity(fragment: CashInCredentialFragment): Unit =
    formValid.collect { fragment.binding?.payView?.payButtonEnabled = it }

internal suspend fun CredentialViewModel.observeCardExpiry(fragment: CashInCredentialFragment): Unit = expireDate.collect { date ->
    fragment.binding?.expireDateInput?.let { if (date != null && it.text.toString() != date) it.setText(date) }
}

/** The resend button waits out the timer, with the seconds left as the SMS field's helper. */
internal suspend fun CredentialViewModel.observeResendTimer(fragment: CashInCredentialFragment): Unit = resendTimer.collect { left ->
    fragment.binding?.resendButton?.isEnabled = left == 0
    fragment.binding?.smsLayout?.helperText = if (left > 0) fragment.getString(R.string.label_resend_in, left) else null
}

internal suspend fun CredentialViewModel.observeSmsCode(fragment: CashInCredentialFragment): Unit =
    smsCode.collect { fragment.fillSmsCode(it) }

/** A refused CVV2: the field's helper and colour tell it. */
internal suspend fun CredentialViewModel.observeErrorState(fragment: CashInCredentialFragment): Unit = cvvValid.collect { valid ->
    fragment.updateSmsHelper(if (valid) null else R.string.error_cvv2, if (valid) R.color.blue_500 else R.color.red_500)
}

internal suspend fun CredentialViewModel.observeLoading(fragment: CashInCredentialFragment): Unit =
    loading.collect { fragment.binding?.payView?.payButtonLoading = it }

internal suspend fun CredentialViewModel.observeNavigation(fragment: CashInCredentialFragment): Unit =
    navigation.collect { fragment.findNavController().navigate(it) }

/** Each time the screen asks, the SMS user consent starts listening; errors show over the screen. */
internal suspend fun CredentialViewModel.observeSmsConsent(fragment: CashInCredentialFragment): Unit =
    merge(smsConsent.map { null }, errorMessages).collect { message ->
        if (message == null) fragment.startSmsRetriever() else SnackbarHelper.show(fragment, message, -1)
    }
