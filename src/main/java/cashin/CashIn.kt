package cashin

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import balance.GetWalletBalance
import balancecache.CredentialAnalytics
import base.BaseViewModel
import base.Navigates
import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.library.navigation.model.CardNavModel
import credential.CashInCredentialArgs
import transaction.formatTransactionType
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponseSelectFeatureRemote
import com.prisalin.sdkv2.library.navigation.model.CashInNavModel
import com.prisalin.sdkv2.library.navigation.model.UserBankCardNavModel
import com.prisalin.sdkv2.library.navigation.model.WebViewNavModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import mainscreen.Directions
import resource.Resource
import ticket.CardRepository

/** The cash-in sheet's argument: the selected feature's amounts and limits, under "cashInNavModel". */
class CashInArgs(val cashInNavModel: CashInNavModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            CashInArgs(BundleCompat.getParcelable(bundle, "cashInNavModel", CashInNavModel::class.java)!!)
    }
}

/** Asks the payment service for the bank gateway's page that adds an amount to the wallet. */
class CashInRequest {
    fun execute(ticket: String, amount: Long): String? = PaymentApi.post(
        "cashin/request", buildJsonObject { put("ticket", ticket); put("amount", amount) },
        ResponseSelectFeatureRemote.serializer(), ticket
    ).payUrl
}

/** The cash-in view model's dependencies, in the order it takes them. */
/** The cash-in by card's argument: the user's cards and the amount, under "cashInCardNavModel". */
class CashInNavArgs(val navModel: UserBankCardNavModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            CashInNavArgs(BundleCompat.getParcelable(bundle, "cashInCardNavModel", UserBankCardNavModel::class.java)!!)
    }
}

/** Builds the cash-in by card's view model. */
class CashInViewModelFactory(private val dependencies: CashInDependencies) {
    fun create() = dependencies.run { CashInViewModel(first, second, third, fourth, fifth, sixth) }
}

class CashInDependencies(
    val first: CardRepository,
    val second: GetWalletBalance,
    val third: CredentialAnalytics,
    val fourth: CashInRequest,
    val fifth: CoroutineDispatcher,
    val sixth: CashInNavModel?,
)

/**
 * Cash-in before paying, when the wallet's balance is short: the amount to add, kept between the
 * feature's minimum and maximum, the wallet's balance, and on to the bank gateway that adds it.
 */
class CashInViewModel(
    private val getTicket: CardRepository,
    private val getWalletBalance: GetWalletBalance,
    private val saveWalletBalance: CredentialAnalytics,
    private val request: CashInRequest,
    private val dispatcher: CoroutineDispatcher,
    private var navModel: CashInNavModel?,
) : BaseViewModel(), Navigates {
    val ticket: String get() = getTicket.execute(Unit)

    private val _amount = MutableStateFlow(0L)
    val amount: StateFlow<Long> = _amount
    private val _defaults = MutableStateFlow<List<Long>>(emptyList())
    val defaults: StateFlow<List<Long>> = _defaults
    /** The text of the amount's fault: below the minimum or above the maximum; null when it fits. */
    private val _amountError = MutableStateFlow<Int?>(null)
    val amountError: StateFlow<Int?> = _amountError
    private val _walletBalance = MutableStateFlow<Long?>(null)
    val walletBalance: StateFlow<Long?> = _walletBalance
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    private val _navigation = Channel<NavDirections>(Channel.BUFFERED)
    override val navigation: Flow<NavDirections> = _navigation.receiveAsFlow()

    init {
        navModel?.let { initialize(it) }
    }

    /** Takes the feature's limits and defaults once, and asks for the wallet's current balance. */
    fun initialize(model: CashInNavModel) {
        if (_defaults.value.isNotEmpty()) return
        navModel = model
        _defaults.value = model.infoSelectFeatureNavModel.cashInDefaults.orEmpty()
        _walletBalance.value = model.infoSelectFeatureNavModel.walletBalance
        viewModelScope.launch {
            getWalletBalance.execute(ticket).collect {
                when (it) {
                    is Resource.Success -> it.data?.let { balance ->
                        saveWalletBalance.execute(balance.amount)
                        _walletBalance.value = balance.amount
                    }
                    is Resource.Error -> handleNetworkError(it.error)
                    else -> {}
                }
            }
        }
    }

    fun setAmount(amount: Long) {
        _amount.value = amount
    }

    fun onAmountChanged(amount: Long) {
        setAmount(amount)
        _amountError.value = check(amount)
    }

    private fun check(amount: Long): Int? {
        val feature = navModel?.infoSelectFeatureNavModel ?: return null
        return when {
            feature.cashInXferMin != null && amount < feature.cashInXferMin -> R.string.min_cashin_amount
            feature.cashInXferMax != null && amount > feature.cashInXferMax -> R.string.max_cashin_amount
            else -> null
        }
    }

    /** The shop's payload, handed back when the user leaves the cash-in. */
    fun credentialsResult(): String? = PaymentCache.userProfile?.payloadWallet ?: ""

    /** On to the card's credentials: the picked card, or (with none) a card the user enters. */
    fun fetchCredential(card: CardNavModel?, transactionType: Int, newCard: Boolean) {
        val amount = _amount.value
        _amountError.value = check(amount)
        if (_amountError.value != null) return
        _navigation.trySend(Directions(R.id.cash_in_credential_fragment, CashInCredentialArgs.bundle(
            formatTransactionType(transactionType), amount, null, card, card != null && !newCard
        )))
    }

    /** An amount within the limits goes to the bank gateway's page for it. */
    fun confirm() {
        val amount = _amount.value
        _amountError.value = check(amount)
        if (_amountError.value != null || _loading.value) return
        viewModelScope.launch {
            _loading.value = true
            try {
                val payUrl = withContext(dispatcher) { request.execute(ticket, amount) }
                _navigation.send(Directions(R.id.web_view_fragment, bundleOf("webViewNavModel" to WebViewNavModel(payUrl))))
            } catch (e: Exception) {
                handleNetworkError(e)
            }
            _loading.value = false
        }
    }
}
