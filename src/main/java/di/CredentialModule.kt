/*
 * Builds the SDK's view models, presenters and their dependency holders by hand. Each call
 * constructs new repository, data-source and use-case instances, so screens never share them
 * through this object. Background work is pointed at ioDispatcher, while the Main dispatcher backs
 * the dialog scopes. The one piece of shared state read here is PaymentCache.selectedFeature,
 * which is read each time a CredentialFactory creates its view model.
 */
package di

import balance.GetWalletBalance
import bankcard.UserBankCardArgs
import bankcard.UserBankCardUseCase
import balancecache.CredentialAnalytics
import cashin.CashInArgs
import cashin.CashInDependencies
import cashin.CashInNavArgs
import cashin.CashInRequest
import cashin.CashInViewModelFactory
import com.prisalin.sdkv2.android.PaymentViewModelFactory
import com.prisalin.sdkv2.data.local.PaymentCache
import credential.CardCredentialsService
import credential.CashInCredentialArgs
import credential.CredentialArgs
import credential.CredentialViewModel
import com.prisalin.sdkv2.feature.paymentreceipt.PaymentReceiptSource
import feature.CardDataSource
import feature.CardLocalSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import mainscreen.MainFragmentArgs
import mainscreen.MainViewModel
import otp.ClearOtpInformation
import otp.OtpRepository
import otp.OtpViewModel
import pin.PinArgs
import pin.PinRepository
import previewpay.PreviewAndPayPresenter
import tac.TACPresenter
import profile.ClearUserProfile
import profile.SaveUserProfile
import ticket.CardRepository
import ticket.SaveTicketCache
import walletpayment.CredentialLogger
import webview.DecodeIpgResult
import webview.WebViewArgs

/** Builds the SDK's view models and their use cases. */
object CredentialModule {
    /**
     * The Main dispatcher behind dialogScope and rationaleScope.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * The IO dispatcher handed to the cash-in, credential and web view dependencies.
     */
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The scopes of the permission dialogs' helpers, on the main dispatcher. */
    fun dialogScope() = CoroutineScope(dispatcher)

    /**
     * Each call makes a new scope with its own Job, so cancelling one scope leaves any other
     * running.
     */
    fun rationaleScope() = CoroutineScope(dispatcher)

    /**
     * A new factory per call, given ten fresh collaborators in the positional order of
     * PaymentViewModelFactory's constructor.
     */
    internal fun viewModelFactory() = PaymentViewModelFactory(
        CardRepository(), SaveTicketCache(), CardLocalSource(), CardDataSource(), SaveUserProfile(),
        GetWalletBalance(), CredentialAnalytics(), CredentialLogger(), ClearUserProfile(), ClearOtpInformation()
    )

    fun mainComponent(args: MainFragmentArgs) = MainComponent(args)

    class MainComponent(private val args: MainFragmentArgs) {
        // Each call builds a new MainViewModel with new collaborators, so separate calls share
        // none of these instances.
        fun mainViewModel() = MainViewModel(CardRepository(), CardDataSource(), CredentialLogger(), UserBankCardUseCase())
    }

    /**
     * One factory for the object's lifetime; its create still returns a new presenter each time.
     */
    val presenterFactory = PresenterFactory()

    val tacPresenterFactory = TacPresenterFactory()

    class TacPresenterFactory {
        fun create() = TACPresenter()
    }

    class PinDependencies(val repository: PinRepository)

    fun dependencies(sdkArgs: PinArgs) = PinDependencies(PinRepository())

    class PresenterFactory {
        fun create() = PreviewAndPayPresenter(CardRepository(), CredentialLogger())
    }

    /**
     * Returns the singleton object; each otpViewModel call on it makes a new view model with its
     * own repository.
     */
    fun provideOtpComponent() = OtpComponent

    object OtpComponent {
        fun otpViewModel() = OtpViewModel(OtpRepository())
    }

    class UserBankCardDependencies(val useCase: UserBankCardUseCase)

    class UserBankCardComponent(private val args: UserBankCardArgs) {
        fun viewModelDependencies() = UserBankCardDependencies(UserBankCardUseCase())
    }

    fun userBankCardComponent(args: UserBankCardArgs) = UserBankCardComponent(args)

    fun component() = ReceiptComponent

    /** The sheets without use cases of their own (inaccessible feature, failed gateway receipt) ask for nothing. */
    fun provideComponent() = Unit

    fun provideCashInDependencies(args: CashInArgs) = CashInDependencies(
        CardRepository(), GetWalletBalance(), CredentialAnalytics(), CashInRequest(), ioDispatcher, args.cashInNavModel
    )

    /**
     * Same collaborators as provideCashInDependencies, but null stands where that method passes
     * args.cashInNavModel.
     */
    fun provideCashInViewModelFactory(args: CashInNavArgs) = CashInViewModelFactory(CashInDependencies(
        CardRepository(), GetWalletBalance(), CredentialAnalytics(), CashInRequest(), ioDispatcher, null
    ))

    /** A card's credentials, for the amount to pay with the feature the user chose. */
    class CredentialFactory(private val amount: Long) {
        // Reads PaymentCache.selectedFeature when create runs, not when the factory is built; a
        // selected feature of type 3 gives 3, and no selected feature gives 0.
        fun create() = CredentialViewModel(
            CardRepository(), CardCredentialsService(), ioDispatcher, amount, PaymentCache.selectedFeature?.transactionType ?: 0
        )
    }

    fun provide(args: CredentialArgs) = CredentialFactory(args.paymentInfo.amount)

    /**
     * Same factory as provide; only the source of the amount differs.
     */
    fun provideFactory(args: CashInCredentialArgs) = CredentialFactory(args.amountInfo.amount)

    class WebViewDependencies(val paymentArgs: WebViewArgs, val useCase: DecodeIpgResult, val dispatcher: CoroutineDispatcher)

    fun webViewDependencies(args: WebViewArgs) = WebViewDependencies(args, DecodeIpgResult(), ioDispatcher)

    fun sdkComponent() = Unit

    object ReceiptComponent {
        fun paymentSource() = PaymentReceiptSource(CardRepository())
    }
}
