/*
 * Runs a payment flow: it stores launch data from a Bundle, starts wallet payments, and decodes an
 * encoded payment result before deciding where the user goes next. The UI reads lasting state from
 * two StateFlows (receipt state and payload string) and one-time navigation events from
 * channel-backed flows. For a successful decoded result, the cached selected feature decides the
 * next step. The flow either emits a receipt or refreshes the wallet balance and sends a
 * select-feature request.
 */
package com.prisalin.sdkv2.android

import android.os.Bundle
import android.util.Base64
import c.PaymentResultCode
import c.WalletPayType
import walletpayment.CredentialLogger
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import com.prisalin.sdkv2.library.navigation.model.NavModelIpgCashIn
import com.prisalin.sdkv2.library.navigation.model.NavModelPaymentReceipt
import com.prisalin.sdkv2.library.navigation.model.toIPGNavModel
import com.prisalin.sdkv2.library.navigation.model.toNavModelPaymentReceipt
import coroutines.LifecycleScopeLauncher
import feature.CardDataSource
import feature.CardLocalSource
import resource.Resource
import ticket.CardRepository
import ticket.SaveTicketCache as SaveTicketCacheUseCase
import base.BaseViewModel
import domain.PayPreviewSource
import domain.PaymentReceiptDomain as PaymentReceipt
import profile.UserProfile
import profile.ClearUserProfile as ClearUserProfileUseCase
import profile.SaveUserProfile as SaveUserProfileUseCase
import balance.GetWalletBalance as GetWalletBalanceUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import balancecache.CredentialAnalytics
import otp.ClearOtpInformation as ClearOtpInformationUseCase
import java.nio.charset.Charset

class PaymentViewModel internal constructor(
    private val getTicketUseCase: CardRepository,
    private val saveTicketCacheUseCase: SaveTicketCacheUseCase,
    private val getSelectedPaymentFeatureCacheUseCase: CardLocalSource,
    private val selectFeatureUseCase: CardDataSource,
    private val saveUserProfile: SaveUserProfileUseCase,
    private val getWalletBalanceUseCase: GetWalletBalanceUseCase,
    private val updateWalletBalanceCacheUseCase: CredentialAnalytics,
    private val payByWalletUseCase: CredentialLogger,
    private val clearUserProfile: ClearUserProfileUseCase,
    private val clearOtpInformationUseCase: ClearOtpInformationUseCase,
) : BaseViewModel() {

    /**
     * Starts as Resource.Loading(false) until payByWallet's flow emits. Each emission then
     * overwrites the previous state.
     */
    private val _paymentReceipt = MutableStateFlow<Resource<PaymentReceipt>>(Resource.Loading(false))
    val paymentReceipt: StateFlow<Resource<PaymentReceipt>> = _paymentReceipt

    /**
     * Stays empty until cacheData finds a "payload" entry in the bundle.
     */
    private val _payLoad = MutableStateFlow("")
    val payLoad: StateFlow<String> = _payLoad

    /**
     * These are rendezvous channels, so send suspends until a collector takes the value.
     * receiveAsFlow gives each value to only one collector, so a navigation event is used once and
     * not replayed to new collectors the way StateFlow would replay it.
     */
    private val _failedIpgCashInState = Channel<NavModelIpgCashIn>()
    val failedIpgCashInState: Flow<NavModelIpgCashIn> = _failedIpgCashInState.receiveAsFlow()

    private val _successPaymentReceipt = Channel<NavModelPaymentReceipt>()
    val successPaymentReceipt: Flow<NavModelPaymentReceipt> = _successPaymentReceipt.receiveAsFlow()

    private val _successfulIpgState = Channel<PayPreviewSource>()
    val successfulIpgState: Flow<PayPreviewSource> = _successfulIpgState.receiveAsFlow()

    /**
     * With explicitNulls off, a nullable property that is missing from the JSON decodes as null
     * instead of causing an error.
     */
    private val json = Json {
        explicitNulls = false
    }

    /**
     * Collects until the payment flow completes, copying every emitted Resource into
     * paymentReceipt in order.
     */
    fun payByWallet(payUrlWallet: String) = LifecycleScopeLauncher.launch(this) {
        payByWalletUseCase.execute(payUrlWallet).collect {
            _paymentReceipt.value = it
        }
    }

    /**
     * Both keys are optional, and a missing entry skips only its own save. The payload is
     * published on payLoad and also persisted in a UserProfile built with just payloadWallet set.
     */
    fun cacheData(bundle: Bundle){
        bundle.getString("sdkTicket")?.let { ticket ->
            saveTicketCacheUseCase.execute(ticket)
        }
        bundle.getString("payload")?.let { payload ->
            _payLoad.value = payload
            val profile = UserProfile(payloadWallet = payload)
            saveUserProfile.execute(profile)
        }
    }

    fun clearOtpInformationUseCase(){
        clearOtpInformationUseCase.execute(Unit)
    }

    fun clearProfile() = clearUserProfile.execute(Unit)

    fun decodeIPGData(data: String) =
        LifecycleScopeLauncher.launch(this) {
            // Any decode or parse exception is caught and ignored. Malformed input therefore sends
            // nothing on any channel.
            try {
                // The data must be URL-safe Base64, which uses - and _ in place of + and /. The
                // decoded bytes are turned into text with the platform default charset and then
                // parsed as JSON.
                val decoded = String(
                    Base64.decode(data, Base64.URL_SAFE),
                    Charset.defaultCharset()
                )
                json.decodeFromString<ResponsePaymentReceiptRemote>(decoded)
                    .let { ipgPayload ->
                        when (ipgPayload.paymentResult) {
                            PaymentResultCode.SUCCESS.code -> {
                                // If no selected feature is cached, a successful result sends
                                // nothing.
                                getSelectedPaymentFeatureCacheUseCase.execute(Unit)
                                    ?.let { selectedFeature ->
                                        if (getSelectedFeature()?.callBackFeature != null) {
                                            when (selectedFeature.transactionType) {
                                                WalletPayType.fromCode(6), WalletPayType.fromCode(7) -> {
                                                    getWalletBalance()
                                                    goToPayWithWallet()
                                                }
                                                else -> {
                                                    _successPaymentReceipt.send(
                                                        ipgPayload.toNavModelPaymentReceipt()
                                                    )
                                                }
                                            }
                                        } else {
                                            _successPaymentReceipt.send(
                                                ipgPayload.toNavModelPaymentReceipt()
                                            )
                                        }
                                    }
                            }
                            PaymentResultCode.FAILURE.code -> {
                                // The failure is mapped into an IPG navigation model and sent on
                                // the failed-cash-in channel.
                                _failedIpgCashInState.send(ipgPayload.toIPGNavModel())
                            }
                            else -> {}
                        }
                    }
            } catch (_: Exception) {
            }
        }

    fun getSelectedFeature() = getSelectedPaymentFeatureCacheUseCase.execute(Unit)

    fun getTicket() = getTicketUseCase.execute(Unit)


    /**
     * Uses the current ticket to fetch the balance. Success with non-null data stores the amount
     * in the balance cache, errors go to handleNetworkError, and other states are ignored.
     */
    private fun getWalletBalance() = LifecycleScopeLauncher.launch(this) {
        getWalletBalanceUseCase.execute(getTicket()).collect {
            when (it) {
                is Resource.Success -> {
                    it.data?.let { walletBalance ->
                        updateWalletBalanceCacheUseCase.execute(walletBalance.amount)
                    }
                }
                is Resource.Error -> handleNetworkError(it.error)
                else -> {}
            }
        }
    }

    /**
     * Builds the request from the cached feature's callBackFeature key and the current ticket. A
     * Success result has no effect, so only an Error reaches handleNetworkError.
     */
    private fun goToPayWithWallet() = LifecycleScopeLauncher.launch(this) {
        this@PaymentViewModel.getSelectedFeature()?.callBackFeature?.key.let { featureKey ->
            SelectFeatureRequestBody(featureName = featureKey, ticket = getTicketUseCase.execute(Unit))
                .let { selectFeatureBody ->
                    selectFeatureUseCase.execute(selectFeatureBody).collect { it ->
                        when (it) {
                            is Resource.Success -> {}
                            is Resource.Error -> handleNetworkError(it.error)
                            else -> {}
                        }
                    }
                }
        }
    }
}
