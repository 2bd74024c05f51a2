/*
 * Checks a typed PIN with the payment service and, when it is accepted, gives the screen a route
 * to the preview-and-pay sheet built from the cached preview. PinViewModel runs PinRepository's
 * call off the main thread and exposes a loading flag, inline error text, one-off error messages
 * and navigation events as flows. The ticket, profile and preview all come from PaymentCache, so
 * they must be stored there before submit runs.
 */
package pin

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import base.BaseViewModel
import com.prisalin.sdkv2.android.PIN_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.android.WALLET_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponsePinVerifyRemote
import com.prisalin.sdkv2.library.navigation.model.NavModelPin
import com.prisalin.sdkv2.library.navigation.model.mapToNavModel
import coroutines.LifecycleScopeLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.prisalin.sdkv2.R
import mainscreen.Directions
import message.PinMessage

/** The PIN sheet's argument: the payment under "pinNavModel". */
class PinArgs(val args: NavModelPin) : NavArgs {
    companion object {
        /**
         * The !! makes a bundle with no NavModelPin under PIN_CASH_IN_PAYMENT_RESULT fail here
         * with a NullPointerException.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            PinArgs(BundleCompat.getParcelable(bundle, PIN_CASH_IN_PAYMENT_RESULT, NavModelPin::class.java)!!)
    }
}

/** Checks the wallet's PIN with the payment service; the service answers status 0 for the right one. */
class PinRepository {
    /**
     * Returns the decoded answer synchronously, so submit calls it inside
     * withContext(Dispatchers.IO).
     */
    fun verify(pin: String, ticket: String): ResponsePinVerifyRemote =
        PaymentApi.post("pin/verify", buildJsonObject { put("pin", pin); put("ticket", ticket) },
            ResponsePinVerifyRemote.serializer(), ticket)
}

/** The wallet's PIN: a right one goes on to the payment's preview, a wrong one is refused with the service's message. */
class PinViewModel(private val repository: PinRepository) : BaseViewModel() {
    /**
     * Errors are buffered, so they can be sent while nothing collects. Navigation uses a
     * rendezvous channel, so its send suspends until the screen receives it, and loading stays
     * true until then.
     */
    private val _messages = Channel<PinMessage>(Channel.BUFFERED)
    val messages: Flow<PinMessage> = _messages.receiveAsFlow()
    private val _navigation = Channel<PinMessage.Navigate>()
    val navigation: Flow<PinMessage.Navigate> = _navigation.receiveAsFlow()
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage

    fun userName(): String = PaymentCache.userProfile?.name.orEmpty()

    fun submit(pin: String) = LifecycleScopeLauncher.launch(this) {
        _loading.value = true
        try {
            val answer = withContext(Dispatchers.IO) { repository.verify(pin, PaymentCache.ticket) }
            // Status 0 means the PIN was accepted; any other status shows answer.result.message,
            // or an empty string when the service sent none.
            if (answer.result.status == 0) {
                val preview = PaymentCache.payPreview
                _navigation.send(PinMessage.Navigate(Directions(R.id.preview_and_pay_bottom_sheet, bundleOf(
                    WALLET_CASH_IN_PAYMENT_RESULT to preview?.mapToNavModel(),
                    "description" to PaymentCache.selectedFeature?.description
                ))))
            } else {
                _errorMessage.value = answer.result.message.orEmpty()
            }
        } catch (e: Exception) {
            // Failures of the network call or of decoding go to the one-off channel; an exception
            // with no message is shown as its toString.
            _messages.send(PinMessage.Error(e.message ?: e.toString()))
        }
        _loading.value = false
    }
}
