package di

import balance.GetWalletBalance
import bankcard.UserBankCardArgs
import bankcard.UserBankCardUseCase
import balancecache.CredentialAnalytics
import com.prisalin.sdkv2.android.PaymentViewModelFactory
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

/** Builds the SDK's view models and their use cases. */
object CredentialModule {
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The scopes of the permission dialogs' helpers, on the main dispatcher. */
    fun dialogScope() = CoroutineScope(dispatcher)

    fun rationaleScope() = CoroutineScope(dispatcher)

    internal fun viewModelFactory() = PaymentViewModelFactory(
        CardRepository(), SaveTicketCache(), CardLocalSource(), CardDataSource(), SaveUserProfile(),
        GetWalletBalance(), CredentialAnalytics(), CredentialLogger(), ClearUserProfile(), ClearOtpInformation()
    )

    fun mainComponent(args: MainFragmentArgs) = MainComponent(args)

    class MainComponent(private val args: MainFragmentArgs) {
        fun mainViewModel() = MainViewModel(CardRepository(), CardDataSource(), CredentialLogger(), UserBankCardUseCase())
    }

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

    object ReceiptComponent {
        fun paymentSource() = PaymentReceiptSource(CardRepository())
    }
}
