/*
 * Drives the payment screen. On creation it posts the ticket to feature/list, maps each remote
 * feature into a PaymentFeature, and publishes the amount and the visible features as state flows.
 * Picking an item stores it in PaymentCache.selectedFeature and enables continue. startPayment
 * then reads that cache, selects the feature on the server, and, by the feature's protectionState
 * or transactionType, does one of five things: loads the user's cards for the card sheet, opens
 * the PIN sheet, previews the wallet payment, opens the cash-in-and-pay sheet, or pays at once and
 * emits the receipt. Navigation and receipts travel on channels read with receiveAsFlow, so each
 * event reaches a single collector.
 */
package mainscreen

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.PIN_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.android.WALLET_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.library.navigation.model.mapToNavModelPin
import com.prisalin.sdkv2.library.navigation.model.mapToNavModel
import c.WalletPayType
import com.prisalin.sdkv2.library.navigation.model.CashInNavModel
import com.prisalin.sdkv2.library.navigation.model.mapToNavModelCashIn
import com.prisalin.sdkv2.library.navigation.model.toNavModel
import common.PaymentTypeCodes
import base.BaseViewModel
import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponseResultPaymentFeatureRemote
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import coroutines.LifecycleScopeLauncher
import domain.CallBackFeatureDomain
import domain.PaymentFeature
import domain.PaymentFeatureBadge
import domain.PaymentFeatureResult
import domain.PaymentReceiptDomain
import domain.PayPreviewSource
import bankcard.UserBankCardArgs
import bankcard.UserBankCardUseCase
import com.prisalin.sdkv2.library.navigation.model.AdditionalInfoDpgNavModel
import com.prisalin.sdkv2.library.navigation.model.UserBankCardNavModel
import feature.CardDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import resource.Resource
import ticket.CardRepository
import walletpayment.CredentialLogger

/** The main screen's arguments: none beyond the ticket the activity cached. */
class MainFragmentArgs : NavArgs {
    /**
     * fromBundle ignores the bundle. Every call yields a fresh args object with nothing read from
     * it.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainFragmentArgs = MainFragmentArgs()
    }
}

/**
 * The main screen: the payment features the server offers for the ticket, the one the user picks,
 * and the payment with it, whose receipt comes back.
 */
class MainViewModel(
    private val getTicket: CardRepository,
    private val selectFeature: CardDataSource,
    private val pay: CredentialLogger,
    private val cards: UserBankCardUseCase,
) : BaseViewModel() {

    /**
     * Read from the repository on each access, never stored, so every request here uses whatever
     * ticket the repository returns at that moment.
     */
    val ticket: String get() = getTicket.execute(Unit)

    /**
     * Starts empty, so the list shows nothing until the init request succeeds; a failed request
     * leaves it empty.
     */
    private val _features = MutableStateFlow<List<PaymentFeature>>(emptyList())
    val features: StateFlow<List<PaymentFeature>> = _features
    private val _amount = MutableStateFlow(0L)
    val amount: StateFlow<Long> = _amount
    private val _featureCode = MutableStateFlow("")
    val featureCode: StateFlow<String> = _featureCode
    /**
     * False until the first selectItem call, and nothing in this class sets it back to false.
     */
    private val _continueEnabled = MutableStateFlow(false)
    val continueEnabled: StateFlow<Boolean> = _continueEnabled
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    /**
     * Rendezvous channel: send suspends until the screen collects, so a navigation sent while no
     * collector is active waits rather than being dropped or replayed.
     */
    private val _navigation = Channel<NavDirections>()
    val navigation: Flow<NavDirections> = _navigation.receiveAsFlow()
    private val _receipt = Channel<PaymentReceiptDomain>()
    val receipt: Flow<PaymentReceiptDomain> = _receipt.receiveAsFlow()
    val error: Flow<String> = errorMessages

    init {
        // Runs once per instance as the view model is built, with no retry in this class.
        LifecycleScopeLauncher.launch(this) {
            try {
                // The blocking post runs on Dispatchers.IO. The ticket goes both into the JSON
                // body and as the call's last argument.
                val result = withContext(Dispatchers.IO) {
                    PaymentApi.post("feature/list", buildJsonObject { put("ticket", ticket) },
                        ResponseResultPaymentFeatureRemote.serializer(), ticket)
                }
                // Maps each field in turn. A missing badge or callBackFeature stays null, a null
                // callback name becomes empty, and a null callback transactionType becomes 0.
                // it.name is passed in two argument positions, and a literal false fills another.
                val domain = PaymentFeatureResult(result.amount, result.features.map {
                    PaymentFeature(
                        it.badge?.let { b -> PaymentFeatureBadge(b.backgroundColor, b.message, b.textColor, b.borderColor, b.value, b.actionUrl) },
                        it.callBackFeature?.let { c -> CallBackFeatureDomain(c.description, c.icon, c.name.orEmpty(), c.status,
                            c.title, c.selectedIcon, c.selectedColor, c.visible, c.order, c.protectionState,
                            c.transactionType ?: 0, c.isPreferredGateway) },
                        it.description, it.icon, it.name, it.order, it.protectionState, it.status, it.title, false,
                        it.visible, it.selectedIcon, it.selectedColor, it.name, it.transactionType, it.isPreferredGateway
                    )
                })
                _amount.value = domain.amount
                // Hides only features whose visible is explicitly false; null counts as visible.
                // Example: visibilities [true, null, false] keep the first two.
                _features.value = domain.features.filter { it.visible != false }
            } catch (e: Exception) {
                // Any exception, including one thrown while mapping, ends the load here, before
                // amount or features are assigned, so both keep their initial values.
                handleNetworkError(e)
            }
        }
    }

    /** The shop's payload, handed back when the user leaves. */
    fun ticketText(): String? = PaymentCache.userProfile?.payloadWallet ?: ""

    fun onTicketCopied(ticket: String?) {}

    fun selectItem(item: PaymentFeature) {
        // The selection lives in the shared PaymentCache, not in this view model. startPayment
        // reads it from there, and so does the OTP step for its transactionType.
        PaymentCache.selectedFeature = item
        // The chosen feature's transactionType, turned into text with toString.
        _featureCode.value = item.transactionType.toString()
        _continueEnabled.value = true
    }

    /**
     * An alias of startPayment.
     */
    fun continuePayment() = startPayment()

    /**
     * Selects the chosen feature on the server. A feature behind the PIN asks for it first, the
     * wallet's payment is previewed, a cash-in-and-pay feature asks for the amount to add; any other feature pays at once, and its receipt comes back
     * either way.
     */
    fun startPayment() {
        // With nothing selected the call returns at once, without launching a coroutine or
        // touching loading.
        val feature = PaymentCache.selectedFeature ?: return
        LifecycleScopeLauncher.launch(this) {
            // Set inside the coroutine, so loading turns true only once the launched block starts
            // running.
            _loading.value = true
            // Each emission is handled in turn; only Success and Error act, and any other Resource
            // is ignored.
            selectFeature.execute(SelectFeatureRequestBody(feature.featureName, ticket)).collect { selected ->
                when (selected) {
                    is Resource.Success -> if (feature.protectionState == PaymentTypeCodes.code(2)) {
                        // Branches are tried in order and the first match wins. Both
                        // protectionState checks come before the transactionType checks, so a
                        // feature with either protection code never reaches the wallet or cash-in
                        // branches, whatever its transactionType.
                        chooseCard(feature, selected.data)
                    } else if (feature.protectionState == PaymentTypeCodes.code(3)) {
                        // selected.data may be null here; ?. then puts a null nav model into the
                        // bundle.
                        _navigation.send(Directions(R.id.pin_bottom_sheet, bundleOf(
                            PIN_CASH_IN_PAYMENT_RESULT to selected.data?.mapToNavModelPin(feature.transactionType)
                        )))
                    } else if (feature.transactionType == PaymentTypeCodes.code(1)) {
                        _navigation.send(Directions(R.id.preview_and_pay_bottom_sheet, bundleOf(
                            WALLET_CASH_IN_PAYMENT_RESULT to selected.data?.mapToNavModel(),
                            "description" to feature.description
                        )))
                    } else if (feature.transactionType == WalletPayType.fromCode(6) || feature.transactionType == WalletPayType.fromCode(7)) {
                        // This branch needs data: the !! throws NullPointerException on a Success
                        // whose data is null.
                        _navigation.send(Directions(R.id.cash_in_and_pay_bottom_sheet, bundleOf("cashInNavModel" to CashInNavModel(
                            selected.data!!.mapToNavModelCashIn(), feature.transactionType, feature.callBackFeature?.toNavModel()
                        ))))
                    } else pay.execute(ticket).collect {
                        // Only a Success with non-null data sends a receipt; Error goes to
                        // handleNetworkError, and any other state is skipped.
                        when (it) {
                            is Resource.Success -> it.data?.let { receipt -> _receipt.send(receipt) }
                            is Resource.Error -> handleNetworkError(it.error)
                            else -> {}
                        }
                    }
                    is Resource.Error -> handleNetworkError(selected.error)
                    else -> {}
                }
            }
            // Reached only when the collect above returns normally, after the selection flow and
            // any nested payment flow complete.
            _loading.value = false
        }
    }

    /** A feature behind an OTP pays with one of the user's cards, which the card sheet offers. */
    private suspend fun chooseCard(feature: PaymentFeature, preview: PayPreviewSource?) {
        try {
            // Cards are fetched on IO with the same ticket. A throw here, or while building the
            // models below, is caught at the end, so no navigation is sent.
            val list = withContext(Dispatchers.IO) { cards.cards(ticket) }
            // Without a preview, info is null. With one, a null certFile or payUrl becomes empty
            // and a null amount becomes 0.
            val info = preview?.let {
                AdditionalInfoDpgNavModel(it.certFile.orEmpty(), it.pspCode, it.amount ?: 0L, it.images, it.redirectUrl, it.payUrl.orEmpty())
            }
            _navigation.send(Directions(R.id.user_bank_card_bottom_sheet, bundleOf(
                UserBankCardArgs.KEY to UserBankCardNavModel(list, feature.featureName, info, feature.transactionType)
            )))
        } catch (e: Exception) {
            handleNetworkError(e)
        }
    }
}

/** To a step of the payment, with its arguments. */
class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections
