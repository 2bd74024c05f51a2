package bankcard

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import base.BaseViewModel
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.OTP_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponseCardDetailRemote
import com.prisalin.sdkv2.data.remote.model.ResponseCardsRemote
import com.prisalin.sdkv2.library.navigation.model.CardNavModel
import com.prisalin.sdkv2.library.navigation.model.UserBankCardNavModel
import com.prisalin.sdkv2.library.navigation.model.toOTPNavModel
import credential.CashInCredentialArgs
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import mainscreen.Directions
import otp.OtpBottomSheetArgs
import transaction.formatTransactionType

/** The card sheet's argument: the user's cards and the payment, under "userBankCardNavModel". */
class UserBankCardArgs(val model: UserBankCardNavModel) : NavArgs {
    companion object {
        const val KEY = "userBankCardNavModel"

        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            UserBankCardArgs(BundleCompat.getParcelable(bundle, KEY, UserBankCardNavModel::class.java)!!)
    }
}

/** The user's bank cards on the payment service. */
class UserBankCardUseCase {
    fun cards(ticket: String): List<CardNavModel> =
        PaymentApi.post("cards/list", buildJsonObject { put("ticket", ticket) }, ResponseCardsRemote.serializer(), ticket)
            .cards.map { it.toNavModel() }
}

fun ResponseCardDetailRemote.toNavModel() = CardNavModel(
    cardIndex, prefix, postfix, expireDate, pinned, requestDate, alias, cardOwner, bankName, bankCode, imageId,
    logoImageId, bankLogoImageId, colorRange, pan, cardZones
)

/**
 * The card sheet: the card the user picks (the pager's current one until a tap picks another) goes on
 * to the OTP that the service sends for it; after "other card", the credential sheet takes the card.
 */
class UserBankCardViewModel(val useCase: UserBankCardUseCase) : BaseViewModel() {
    var selectedCard: CardNavModel? = null
        private set
    var otherCard = false
        private set

    fun select(card: CardNavModel?, transactionType: Int, other: Boolean) {
        selectedCard = card
        otherCard = other
    }

    /** To the OTP sheet for the card, with the payment's preview. */
    fun payWith(card: CardNavModel, transactionType: Int): NavDirections {
        PaymentCache.selectedCard = card
        return Directions(R.id.otp_bottom_sheet, bundleOf(
            OTP_CASH_IN_PAYMENT_RESULT to PaymentCache.payPreview?.toOTPNavModel(transactionType),
            OtpBottomSheetArgs.TOKEN to PaymentCache.ticket
        ))
    }

    /** To the credential sheet, for a card that the user enters there. */
    fun payWithOtherCard(transactionType: Int): NavDirections = Directions(R.id.credential_bottom_sheet,
        CashInCredentialArgs.bundle(formatTransactionType(transactionType), PaymentCache.payPreview?.amount ?: 0, null, null, false))
}
