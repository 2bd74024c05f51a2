/*
 * Pays the previewed amount from the wallet and streams the resulting receipt to the sheet.
 * PayClickListener forwards the pay button to PreviewAndPayPresenter.pay. pay reads the ticket
 * through CardRepository and runs CredentialLogger's payment flow. It maps Loading, Success and
 * Error onto the loading flag, the receipt channel and the base class's network-error handling.
 * PreviewAndPayArgs unpacks the preview and its description from the navigation bundle.
 */
package previewpay

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import base.BaseViewModel
import com.prisalin.sdkv2.android.WALLET_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.feature.previewandpay.PreviewAndPayBottomSheet
import coroutines.LifecycleScopeLauncher
import domain.PaymentReceiptDomain
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import com.prisalin.sdkv2.library.navigation.model.NavModelPreviewAndPay
import resource.Resource
import ticket.CardRepository
import walletpayment.CredentialLogger

/** The preview sheet's arguments: the selected feature's preview and its description. */
class PreviewAndPayArgs(val bundle: NavModelPreviewAndPay, val description: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PreviewAndPayArgs(
            BundleCompat.getParcelable(bundle, WALLET_CASH_IN_PAYMENT_RESULT, NavModelPreviewAndPay::class.java)!!,
            bundle.getString("description")
        )
    }
}

/** Pays the previewed amount from the wallet; the receipt comes back, paid or declined. */
class PreviewAndPayPresenter(private val getTicket: CardRepository, private val pay: CredentialLogger) : BaseViewModel() {
    private var payUrl: String? = null
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    /**
     * This is a rendezvous channel, so sending a receipt suspends the collection until the sheet
     * receives it.
     */
    private val _receipt = Channel<PaymentReceiptDomain>()
    val receipt: Flow<PaymentReceiptDomain> = _receipt.receiveAsFlow()

    fun setPayUrl(url: String?) {
        payUrl = url
    }

    fun userName(): String = PaymentCache.userProfile?.name.orEmpty()

    fun pay() = LifecycleScopeLauncher.launch(this) {
        pay.execute(getTicket.execute(Unit)).collect {
            // Every state other than Loading clears the flag, so Success or Error ends the spinner
            // before it is handled.
            _loading.value = it is Resource.Loading
            when (it) {
                is Resource.Success -> it.data?.let { receipt -> _receipt.send(receipt) }
                is Resource.Error -> handleNetworkError(it.error)
                else -> {}
            }
        }
    }
}

/** The pay button: pays with the sheet's presenter. */
internal class PayClickListener(private val sheet: PreviewAndPayBottomSheet) : PayViewDigiPay.OnPayClickListener {
    override fun onPayClick() {
        sheet.presenter.pay()
    }
}
