package credential

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import base.BaseViewModel
import base.Navigates
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.SUCCESS_PAYMENT_RECEIPT
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponseCardsOTPRemote
import com.prisalin.sdkv2.data.remote.model.ResponsePayCardRemote
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.domain.requestbody.EncryptedPinDto
import com.prisalin.sdkv2.domain.requestbody.PanDtoPayCardRequest
import com.prisalin.sdkv2.domain.requestbody.PanDtoRequest
import com.prisalin.sdkv2.domain.requestbody.RequestBodyCardsOTP
import com.prisalin.sdkv2.domain.requestbody.RequestBodyPayCard
import com.prisalin.sdkv2.library.navigation.model.CardNavModel
import com.prisalin.sdkv2.library.navigation.model.toNavModelPaymentReceipt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import mainscreen.Directions
import ticket.CardRepository

/** The amount a card's credentials pay. */
class PaymentInfo(val amount: Long)

private fun Bundle.card() = BundleCompat.getParcelable(this, "cardModel", CardNavModel::class.java)

/** The credential sheet's arguments: the title, the amount, the card (when one was picked). */
class CredentialArgs(
    val title: String?, val paymentInfo: PaymentInfo, val increaseAmountId: String?, val cardModel: CardNavModel?, val isPrefilled: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CredentialArgs(
            bundle.getString("title"), PaymentInfo(bundle.getLong("amount")), bundle.getString("increaseAmountId"),
            bundle.card(), bundle.getBoolean("isPrefilled")
        )
    }
}

/** The cash-in by card's credentials: the same, for a card the user saved or enters. */
class CashInCredentialArgs(
    val title: String?, val amountInfo: PaymentInfo, val increaseAmountModel: String?, val cardModel: CardNavModel?, val cardSaved: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CashInCredentialArgs(
            bundle.getString("title"), PaymentInfo(bundle.getLong("amount")), bundle.getString("increaseAmountId"),
            bundle.card(), bundle.getBoolean("isPrefilled")
        )

        fun bundle(title: String?, amount: Long, increaseAmountId: String?, card: CardNavModel?, saved: Boolean) = bundleOf(
            "title" to title, "amount" to amount, "increaseAmountId" to increaseAmountId, "cardModel" to card, "isPrefilled" to saved
        )
    }
}

/** A card payment's outcome: its receipt, or the service's refusal. */
sealed class CardResult {
    class Paid(val receipt: NavDirections) : CardResult()
    class Refused(val message: String) : CardResult()
}

/** The payment service's card calls: the dynamic password's SMS and the payment with the card. */
class CardCredentialsService {
    fun sendOtp(ticket: String, pan: String, amount: Long, transactionType: Int): ResponseCardsOTPRemote = PaymentApi.post(
        "cards/otp", Json.encodeToJsonElement(RequestBodyCardsOTP.serializer(),
            RequestBodyCardsOTP(PanDtoRequest(value = pan, type = "PAN"), amount, transactionType)) as JsonObject,
        ResponseCardsOTPRemote.serializer(), ticket
    )

    fun pay(ticket: String, card: PanDtoPayCardRequest, pin: String, cvv2: String): ResponsePayCardRemote = PaymentApi.post(
        "cards/pay", Json.encodeToJsonElement(RequestBodyPayCard.serializer(),
            RequestBodyPayCard(card, ticket, "PAN", Json.encodeToString(EncryptedPinDto.serializer(), EncryptedPinDto(pin, cvv2)), "")) as JsonObject,
        ResponsePayCardRemote.serializer(), ticket
    )
}

/**
 * A card's credentials: its number, expiry, CVV2 and dynamic password (which the service sends by SMS),
 * complete when each has its length; then the payment with them, whose receipt comes back.
 */
class CredentialViewModel(
    private val getTicket: CardRepository,
    private val service: CardCredentialsService,
    private val dispatcher: CoroutineDispatcher,
    private val amount: Long,
    private val transactionType: Int,
) : BaseViewModel(), Navigates {
    private val _pan = MutableStateFlow<String?>(null)
    val pan: StateFlow<String?> = _pan
    private var cvv = ""
    private val _cvvValid = MutableStateFlow(true)
    val cvvValid: StateFlow<Boolean> = _cvvValid
    private val _expireDate = MutableStateFlow<String?>(null)
    val expireDate: StateFlow<String?> = _expireDate
    private val _password = MutableStateFlow("")
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    private val _formValid = MutableStateFlow(false)
    val formValid: StateFlow<Boolean> = _formValid
    /** Seconds until the dynamic password may be asked for again. */
    private val _resendTimer = MutableStateFlow(0)
    val resendTimer: StateFlow<Int> = _resendTimer
    private var resendJob: Job? = null
    private var countdownJob: Job? = null
    private val _smsCode = Channel<String>(Channel.CONFLATED)
    val smsCode: Flow<String> = _smsCode.receiveAsFlow()
    private val _smsConsent = Channel<Unit>(Channel.CONFLATED)
    val smsConsent: Flow<Unit> = _smsConsent.receiveAsFlow()
    private val _result = Channel<CardResult>(Channel.BUFFERED)
    val result: Flow<CardResult> = _result.receiveAsFlow()
    private val _navigation = Channel<NavDirections>(Channel.BUFFERED)
    override val navigation: Flow<NavDirections> = _navigation.receiveAsFlow()

    fun getTicket() = getTicket.execute(Unit)

    /** The card's number, which stands for the card with the service. */
    fun getCardToken(): String? = _pan.value

    fun setPan(value: String?) { _pan.value = value?.filter { it.isDigit() }; validate() }
    fun updatePan(value: String?) = setPan(value)
    fun setExpireDate(value: String?) { _expireDate.value = value; validate() }
    fun updateExpireDate(value: String?) = setExpireDate(value)
    fun setCvv(value: String) { cvv = value; _cvvValid.value = value.isEmpty() || value.length in 3..4; validate() }
    fun setPassword(value: String) { _password.value = value; validate() }
    fun updatePassword(value: String) = setPassword(value)

    private fun validate() {
        _formValid.value = _pan.value?.length == 16 && !_expireDate.value.isNullOrBlank() && cvv.length in 3..4 && _password.value.length >= 5
    }

    /** The SMS's text: its digits are the dynamic password. */
    fun onSmsReceived(message: String) {
        Regex("\\d{5,8}").find(message)?.let { _smsCode.trySend(it.value) }
    }

    /** The screen shows again: the SMS listener starts over. */
    fun start() { _smsConsent.trySend(Unit) }
    fun refresh() = start()

    /** Asks the service to send the dynamic password, then waits two minutes before another. */
    fun resendSms() {
        val number = _pan.value ?: return
        if (resendJob?.isActive == true) return
        resendJob = viewModelScope.launch {
            try {
                withContext(dispatcher) { service.sendOtp(getTicket(), number, amount, transactionType) }
                _smsConsent.trySend(Unit)
                countdownJob?.cancel()
                countdownJob = viewModelScope.launch { for (left in 120 downTo 0) { _resendTimer.value = left; delay(1000) } }
            } catch (e: Exception) {
                handleNetworkError(e)
            }
        }
    }

    /** The credential sheet's submit button: asks for the dynamic password. */
    fun submit() = resendSms()

    /** Pays with the card; the service's receipt, paid or declined, comes back. */
    fun pay() {
        val number = _pan.value ?: return
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            try {
                val answer = withContext(dispatcher) {
                    service.pay(getTicket(), PanDtoPayCardRequest(_expireDate.value, "PAN", number, number.takeLast(4), number.take(6)), _password.value, cvv)
                }
                val status = answer.result
                if (status.status != 0) _result.send(CardResult.Refused(status.message.orEmpty()))
                else _result.send(CardResult.Paid(Directions(R.id.payment_receipt_dialog, bundleOf(SUCCESS_PAYMENT_RECEIPT to answer.toReceipt()))))
            } catch (e: Exception) {
                handleNetworkError(e)
            }
            _loading.value = false
        }
    }

    fun navigate(directions: NavDirections) { _navigation.trySend(directions) }
}

/** The card payment's receipt, as the wallet's payment answers it. */
private fun ResponsePayCardRemote.toReceipt() = ResponsePaymentReceiptRemote(
    result, paymentResult, payInfo, status, color, imageId, statusImageId, title, redirectUrl, amount, message,
    messageImageId, activityInfo, autoRedirect, redirectDetail, type
).toNavModelPaymentReceipt()
