/*
 * Hosts the payment flow and routes the view model's results to navigation destinations. onCreate
 * installs an inflater factory, gets the view model, caches the intent extras, sets a
 * right-to-left layout direction and sets the layout. It then starts four lifecycle-bound
 * collectors. They open the OTP or PIN sheet or pay by wallet, show the receipt dialog, or report
 * failure and finish. Later deep links pass their data parameter to the view model, and onDestroy
 * tears down the SDK and clears profile and OTP data.
 */
package com.prisalin.sdkv2.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.LayoutInflaterCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.Navigation
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.library.navigation.model.mapToNavModel
import com.prisalin.sdkv2.library.navigation.model.mapToNavModelPin
import com.prisalin.sdkv2.library.navigation.model.toOTPNavModel
import common.PaymentTypeCodes
import extension.launchWithCurrentLifeCycle
import di.CredentialModule
import resource.Resource
import domain.PayPreviewSource
import domain.PaymentReceiptDomain
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import java.util.Locale

class PaymentActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any collector starts; every collector and callback below reads
     * it.
     */
    lateinit var viewModel: PaymentViewModel

    /**
     * The last Success already routed to the receipt, compared by identity, so the same object
     * delivered again after flowWithLifecycle restarts collection does not navigate twice.
     */
    private var handledPaymentReceipt: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must precede super.onCreate because a LayoutInflater accepts a factory only once and
        // AppCompat installs its own there; passing delegate keeps AppCompat view inflation.
        LayoutInflaterCompat.setFactory2(layoutInflater, SupportClassInflaterFactory(delegate))
        super.onCreate(savedInstanceState)
        val ioDispatcher = CredentialModule.ioDispatcher
        viewModel = CredentialModule.viewModelFactory().create()
        // Extras are cached before setContentView inflates the nav host, so the view model already
        // holds the launch data.
        saveCacheData()
        configLocale()
        setContentView(R.layout.activity_payment_digipay)
        // flowWithLifecycle collects only while the activity is at least STARTED, so navigation
        // never runs in the background.
        collectCashInIpgSuccessful()
        collectCashInIpgFailed()
        collectSuccessPaymentReceipt()
        collectPaymentReceipt()
    }

    private fun collectCashInIpgSuccessful() = launchWithCurrentLifeCycle {
        viewModel.successfulIpgState.flowWithLifecycle(lifecycle).collect { cashInIpgDomain ->
            checkProtectionType(cashInIpgDomain)
        }
    }

    private fun collectCashInIpgFailed() = launchWithCurrentLifeCycle {
        viewModel.failedIpgCashInState.flowWithLifecycle(lifecycle).collect {
            // Uses payInfo from the emitted value plus the current ticket and payload, then closes
            // the activity.
            failureResult(viewModel.getTicket(), SdkException.FAILED, it.payInfo, viewModel.payLoad.value)
            finish()
        }
    }

    private fun collectSuccessPaymentReceipt() = launchWithCurrentLifeCycle {
        viewModel.successPaymentReceipt.flowWithLifecycle(lifecycle).collect { paymentReceiptNavModel ->
            val bundle = bundleOf(SUCCESS_PAYMENT_RECEIPT to paymentReceiptNavModel)
            Navigation.findNavController(
                this@PaymentActivity, R.id.mainNavHostDigipay
            ).navigate(R.id.payment_receipt_dialog, bundle)
        }
    }

    private fun collectPaymentReceipt(): Job = launchWithCurrentLifeCycle {
        viewModel.paymentReceipt.flowWithLifecycle(lifecycle).collect { resource ->
            if (resource is Resource.Loading<*>) { }
            // Loading is ignored, and a Success with null data is marked handled without
            // navigating.
            if (resource is Resource.Success && resource !== handledPaymentReceipt) {
                handledPaymentReceipt = resource
                resource.data()?.also {
                    goToPaymentReceipt(it)
                }
            }
            if (resource is Resource.Error) {
                viewModel.handleNetworkError(resource.error())
            }
        }
    }

    // Routes to OTP, PIN or wallet payment depending on the selected feature's protection type.
    private fun checkProtectionType(selectFeature: PayPreviewSource) {
        // The route comes from the stored selected feature, not the emitted value. When featureId
        // is null or matches none of codes 2, 3 or 1, nothing happens.
        val selectedFeature = viewModel.getSelectedFeature()
        val featureId = selectedFeature?.callBackFeature?.transactionType
        when {
            featureId == PaymentTypeCodes.code(2) -> {
                val bundle = bundleOf(
                    OTP_CASH_IN_PAYMENT_RESULT to selectFeature.toOTPNavModel(selectedFeature!!.transactionType, false),
                    "featureName" to selectedFeature.callBackFeature!!.title
                )
                Navigation.findNavController(this, R.id.mainNavHostDigipay)
                    .navigate(R.id.otp_bottom_sheet, bundle)
            }
            featureId == PaymentTypeCodes.code(3) -> {
                val bundle = bundleOf(
                    PIN_CASH_IN_PAYMENT_RESULT to selectFeature.mapToNavModelPin(selectedFeature!!.transactionType, false),
                    "featureName" to selectedFeature.callBackFeature!!.title
                )
                Navigation.findNavController(this, R.id.mainNavHostDigipay)
                    .navigate(R.id.pin_bottom_sheet, bundle)
            }
            // Wallet payment also needs a non-null feature on the emitted value; otherwise this
            // branch is skipped.
            featureId == PaymentTypeCodes.code(1) && selectFeature.feature != null -> {
                viewModel.payByWallet(selectFeature.ticket)
            }
        }
    }

    private fun configLocale() {
        val configuration = resources.configuration
        // Locale "fa" gives a right-to-left layout direction; only the direction is set, not the
        // language.
        configuration.setLayoutDirection(Locale("fa"))
        createConfigurationContext(configuration)
    }

    private fun saveCacheData() {
        intent.extras?.let { viewModel.cacheData(it) }
    }

    private fun handleDeepLink(appLinkData: Uri?) {
        // A missing URI, missing parameter or blank value is ignored.
        appLinkData?.getQueryParameter("data")?.takeIf { it.isNotBlank() }?.also {
            viewModel.decodeIPGData(it)
        }
    }

    /**
     * Handles deep links delivered to an already running instance.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleDeepLink(intent?.data)
    }

    /**
     * Maps the domain receipt to its nav model and opens the same dialog that
     * collectSuccessPaymentReceipt uses.
     */
    fun goToPaymentReceipt(paymentReceiptDomain: PaymentReceiptDomain) {
        val bundle = bundleOf(SUCCESS_PAYMENT_RECEIPT to paymentReceiptDomain.mapToNavModel())
        Navigation.findNavController(this, R.id.mainNavHostDigipay)
            .navigate(R.id.payment_receipt_dialog, bundle)
    }

    override fun onSupportNavigateUp(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Teardown runs before super.onDestroy, while the view model is still reachable.
        DigiPay.destroySDk()
        viewModel.clearProfile()
        viewModel.clearOtpInformationUseCase()
        super.onDestroy()
    }
}

/**
 * Bundle argument keys shared with the navigation destinations that read these arguments.
 */
const val OTP_CASH_IN_PAYMENT_RESULT = "otpNavModel"
const val PIN_CASH_IN_PAYMENT_RESULT = "pinNavModel"
const val WALLET_CASH_IN_PAYMENT_RESULT = "navModelPreviewAndPay"
const val FAILED_CASH_IN_PAYMENT_RESULT: String = "failed_payment_result"
const val SUCCESS_PAYMENT_RECEIPT: String = "paymentReceipt"
