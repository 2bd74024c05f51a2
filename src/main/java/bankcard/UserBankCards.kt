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
import com.prisalin.sdkv2.domain.requestbody.PanDtoVerifyCheckRequest
import coroutines.LifecycleScopeLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import mainscreen.Directions
import otp.OtpBottomSheetArgs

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

    /** Adds a card by its number and expiry date; the service answers the user's cards, the new one among them. */
    fun add(pan: String, expireDate: String, ticket: String): ResponseCardsRemote = PaymentApi.post(
        "cards/add",
        PaymentApi.json.encodeToJsonElement(
            PanDtoVerifyCheckRequest.serializer(),
            PanDtoVerifyCheckRequest(expireDate, "PAN", pan, pan.take(6), pan.takeLast(4))
        ).jsonObject,
        ResponseCardsRemote.serializer(), ticket
    )
}

fun ResponseCardDetailRemote.toNavModel() = CardNavModel(
    cardIndex, prefix, postfix, expireDate, pinned, requestDate, alias, cardOwner, bankName, bankCode, imageId,
    logoImageId, bankLogoImageId, colorRange, pan, cardZones
)

/**
 * The card sheet: the card the user picks (the pager's current one until a tap picks another) goes on
 * to the OTP that the service sends for it.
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

    /**
     * Adds another card; once the service holds it, it is the picked card, and [onResult] gets the
     * user's cards, or the service's message when it refused.
     */
    fun addCard(pan: String, expireDate: String, onResult: (List<CardNavModel>?, String?) -> Unit) =
        LifecycleScopeLauncher.launch(this) {
            try {
                val answer = withContext(Dispatchers.IO) { useCase.add(pan, expireDate, PaymentCache.ticket) }
                if (answer.result.status == 0) {
                    val cards = answer.cards.map { it.toNavModel() }
                    select(cards.lastOrNull { it.postfix == pan.takeLast(4) }, 0, false)
                    onResult(cards, null)
                } else onResult(null, answer.result.message)
            } catch (e: Exception) {
                onResult(null, e.message ?: e.toString())
            }
        }

    /** To the OTP sheet for the card, with the payment's preview. */
    fun payWith(card: CardNavModel, transactionType: Int): NavDirections {
        PaymentCache.selectedCard = card
        return Directions(R.id.otp_bottom_sheet, bundleOf(
            OTP_CASH_IN_PAYMENT_RESULT to PaymentCache.payPreview?.toOTPNavModel(transactionType),
            OtpBottomSheetArgs.TOKEN to PaymentCache.ticket
        ))
    }
}
