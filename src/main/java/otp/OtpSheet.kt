package otp

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import base.BaseViewModel
import base.ScreenState
import base.StateCallback
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.OTP_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.android.PIN_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponseSendOtpRemote
import com.prisalin.sdkv2.data.remote.model.ResponseVerifyOtpRemote
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.domain.requestbody.PanDtoRequest
import com.prisalin.sdkv2.domain.requestbody.RequestBodyCardsOTP
import com.prisalin.sdkv2.domain.requestbody.VerifyOtpRequestBody
import com.prisalin.sdkv2.feature.otp.OTPBottomSheet
import com.prisalin.sdkv2.library.navigation.model.NavModelOTP
import com.prisalin.sdkv2.library.navigation.model.mapToNavModelPin
import coroutines.LifecycleScopeLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import mainscreen.Directions
import profile.UserProfile
import state.OtpState

/** The OTP sheet's arguments: the payment under "otpNavModel" and the ticket the code is for. */
class OtpBottomSheetArgs(val token: String, val transaction: NavModelOTP) : NavArgs {
    companion object {
        const val TOKEN = "token"

        @JvmStatic
        fun fromBundle(bundle: Bundle) = OtpBottomSheetArgs(
            bundle.getString(TOKEN) ?: PaymentCache.ticket,
            BundleCompat.getParcelable(bundle, OTP_CASH_IN_PAYMENT_RESULT, NavModelOTP::class.java) ?: NavModelOTP()
        )
    }
}

/** Sends the picked card's OTP to the user's phone, and checks the code the user enters. */
class OtpRepository {
    internal fun send(body: RequestBodyCardsOTP, ticket: String): ResponseSendOtpRemote =
        PaymentApi.post("otp/send", encode(RequestBodyCardsOTP.serializer(), body), ResponseSendOtpRemote.serializer(), ticket)

    fun verify(body: VerifyOtpRequestBody, ticket: String): ResponseVerifyOtpRemote =
        PaymentApi.post("otp/verify", encode(VerifyOtpRequestBody.serializer(), body), ResponseVerifyOtpRemote.serializer(), ticket)

    private fun <T> encode(serializer: kotlinx.serialization.SerializationStrategy<T>, body: T): JsonObject =
        PaymentApi.json.encodeToJsonElement(serializer, body).jsonObject
}

/**
 * The OTP step: asks the service for a code for the picked card, counts down until another may be
 * asked, checks the code (from the boxes or the SMS), and on a right one goes on to the PIN.
 */
class OtpViewModel(private val repository: OtpRepository) : BaseViewModel() {
    val userInfo: UserProfile? get() = PaymentCache.userProfile

    private val _smsState = Channel<Unit>(Channel.CONFLATED)
    val smsState: Flow<Unit> = _smsState.receiveAsFlow()
    private val _validation = MutableStateFlow(false)
    val validation: StateFlow<Boolean> = _validation
    private val _remainingTime = MutableSharedFlow<Long?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val remainingTime: Flow<Long> = _remainingTime.filterNotNull()
    private val _navigation = Channel<NavDirections>()
    val navigation: Flow<NavDirections> = _navigation.receiveAsFlow()
    private val _state = MutableStateFlow<OtpState>(OtpState.Empty)
    val state: StateFlow<OtpState> = _state
    private val _result = Channel<OtpState.Result>(Channel.BUFFERED)
    val result: Flow<OtpState.Result> = _result.receiveAsFlow()
    private var deadline: Long? = null

    private val transactionType: Int get() = PaymentCache.selectedFeature?.transactionType ?: 0

    fun getUserName(): String = userInfo?.name.orEmpty()

    fun requestNewOtp() = LifecycleScopeLauncher.launch(this) {
        val card = PaymentCache.selectedCard
        _state.value = OtpState.Loading
        try {
            val answer = withContext(Dispatchers.IO) {
                repository.send(RequestBodyCardsOTP(
                    PanDtoRequest(card?.expireDate, "INDEX", card?.cardIndex),
                    PaymentCache.payPreview?.amount, transactionType, PaymentCache.payPreview?.certFile
                ), PaymentCache.ticket)
            }
            if (answer.result.status == 0) {
                PaymentCache.otpUserId = answer.userId
                _state.value = OtpState.Empty
                _smsState.send(Unit)
            } else _state.value = OtpState.Error(answer.result.message.orEmpty())
        } catch (e: Exception) {
            _state.value = OtpState.Error(e.message ?: e.toString())
        }
    }

    /** A new code may be asked once this runs out. */
    fun restartTimer() {
        deadline = System.currentTimeMillis() + OTP_TIMEOUT
        _remainingTime.tryEmit(OTP_TIMEOUT)
    }

    /** Back on screen, the countdown goes on from what is left. */
    fun resumeTimer() {
        val left = (deadline ?: return) - System.currentTimeMillis()
        if (left > 0) _remainingTime.tryEmit(left) else _remainingTime.resetReplayCache()
    }

    /** The code read from the consented SMS: its first run of 4 to 6 digits. */
    fun onSmsReceived(message: String) {
        val code = Regex("\\d{4,6}").find(message)?.value ?: return
        _validation.value = true
        submitOtp(PaymentCache.ticket, code)
    }

    fun submitOtp(token: String, otp: String) = LifecycleScopeLauncher.launch(this) {
        _state.value = OtpState.Loading
        try {
            val answer = withContext(Dispatchers.IO) {
                repository.verify(VerifyOtpRequestBody(listOf(transactionType), PaymentCache.otpUserId, otp), token)
            }
            if (answer.result.status == 0) {
                _state.value = OtpState.Result(true)
                _result.send(OtpState.Result(true))
            } else _state.value = OtpState.Error(answer.result.message.orEmpty())
        } catch (e: Exception) {
            _state.value = OtpState.Error(e.message ?: e.toString())
        }
    }

    /** A right code goes on to the PIN, with the payment's preview. */
    suspend fun onPaymentResult(result: OtpState.Result, transaction: NavModelOTP) {
        if (!result.success) return
        _navigation.send(Directions(R.id.pin_bottom_sheet, bundleOf(
            PIN_CASH_IN_PAYMENT_RESULT to PaymentCache.payPreview?.mapToNavModelPin(transaction.transactionType)
        )))
    }

    companion object {
        /** How long a code stands before another may be asked, in milliseconds. */
        const val OTP_TIMEOUT = 120_000L
    }
}

/** While the service answers, the content dims. */
object OtpLoadingCallback : StateCallback {
    override fun onState(contentView: View?, state: ScreenState) {
        contentView?.alpha = 0.5f
    }
}

/** Nothing checked yet: the content as it is. */
object OtpEmptyCallback : StateCallback {
    override fun onState(contentView: View?, state: ScreenState) {
        contentView?.alpha = 1f
    }
}

/** A refused code or a failed request: its message under the boxes. */
internal class OtpErrorCallback(private val sheet: OTPBottomSheet) : StateCallback {
    override fun onState(contentView: View?, state: ScreenState) {
        contentView?.alpha = 1f
        sheet.view?.findViewById<TextView>(R.id.errorView)?.text = (state as? OtpState.Error)?.message
    }
}

/** Pays with the code in the boxes, when it is whole. */
internal class OtpPayClickListener(private val sheet: OTPBottomSheet) : PayViewDigiPay.OnPayClickListener {
    override fun onPayClick() {
        val otp = sheet.view?.findViewById<DigiOtpViewDigiPay>(R.id.otpView)?.otp
        if (!otp.isNullOrEmpty()) sheet.onOtpFilled(otp)
    }
}
