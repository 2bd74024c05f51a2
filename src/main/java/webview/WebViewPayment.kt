package webview

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import c.PaymentResultCode
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.FAILED_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.android.SUCCESS_PAYMENT_RECEIPT
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.feature.webview.WebViewFragment
import com.prisalin.sdkv2.library.navigation.model.WebViewNavModel
import com.prisalin.sdkv2.library.navigation.model.toIPGNavModel
import com.prisalin.sdkv2.library.navigation.model.toNavModelPaymentReceipt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import mainscreen.Directions
import kotlin.coroutines.Continuation

/** The bank gateway's page to open, under "webViewNavModel". */
class WebViewArgs(val model: WebViewNavModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WebViewArgs(
            BundleCompat.getParcelable(bundle, "webViewNavModel", WebViewNavModel::class.java) ?: WebViewNavModel()
        )
    }
}

fun interface WebViewResponseListener {
    fun onResponse(response: String)
}

/** The page's `window.Android`: the gateway posts the payment's result here when it is done. */
class JavascriptBridge(private val listener: WebViewResponseListener) {
    private val main = Handler(Looper.getMainLooper())

    /** Called on the page's thread; the listener hears it on the main thread. */
    @JavascriptInterface
    fun postMessage(response: String) {
        main.post { listener.onResponse(response) }
    }
}

/** Keeps the gateway's pages, and the bank's it leads to, inside the web view. */
class PayWebViewClient : WebViewClient()

/**
 * The gateway's result, as the page posts it and as the return link's `data` carries it: the receipt's
 * JSON in URL-safe Base64.
 */
class DecodeIpgResult {
    fun execute(data: String): ResponsePaymentReceiptRemote =
        PaymentApi.json.decodeFromString(ResponsePaymentReceiptRemote.serializer(), String(Base64.decode(data, Base64.URL_SAFE)))
}

/** The gateway's payment: its result leads to the receipt when paid, to the failed payment's receipt otherwise. */
class WebViewViewModel(
    val paymentArgs: WebViewArgs,
    private val useCase: DecodeIpgResult,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel() {
    private val _result = Channel<NavDirections>(Channel.BUFFERED)
    val result: Flow<NavDirections> = _result.receiveAsFlow()

    fun handleResponse(response: String) {
        viewModelScope.launch(dispatcher) {
            try {
                val receipt = useCase.execute(response)
                _result.send(
                    if (receipt.paymentResult == PaymentResultCode.SUCCESS.code)
                        Directions(R.id.payment_receipt_dialog, bundleOf(SUCCESS_PAYMENT_RECEIPT to receipt.toNavModelPaymentReceipt()))
                    else
                        Directions(R.id.failed_ipg_payment_receipt_bottom_sheet, bundleOf(FAILED_CASH_IN_PAYMENT_RESULT to receipt.toIPGNavModel()))
                )
            } catch (e: Exception) {
                handleNetworkError(e)
            }
        }
    }
}

/** Follows the web view's payment result to its receipt. */
internal class PaymentResultObserver(
    private val fragment: WebViewFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.result.collect { fragment.findNavController().navigate(it) }
    }
}
