/*
 * Posts a feature selection for a ticket, returns the server's preview as a flow and stores it in
 * PaymentCache.payPreview; CardLocalSource reads back PaymentCache.selectedFeature.
 */
package feature

import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponseSelectFeatureRemote
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import domain.PayPreviewSource
import domain.PaymentFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import resource.Resource

/** Selects a payment feature for the ticket: the server answers its preview (amounts, balance, gateway). */
class CardDataSource {
    /**
     * A cold flow: nothing is posted until the flow is collected, and each collection posts again;
     * flowOn runs the request on IO.
     */
    fun execute(body: SelectFeatureRequestBody): Flow<Resource<PayPreviewSource>> = flow<Resource<PayPreviewSource>> {
        emit(Resource.Loading())
        val answer = PaymentApi.post(
            "feature/select",
            buildJsonObject { put("featureName", body.featureName); put("ticket", body.ticket) },
            ResponseSelectFeatureRemote.serializer(),
            body.ticket
        )
        val preview = PayPreviewSource(
            answer.cashInDefaults, answer.cashInXferMin, answer.cashInDefaultValue, answer.cashInXferMax,
            answer.certFile, answer.pspCode, answer.amount, answer.images, answer.redirectUrl, answer.payUrl,
            answer.walletBalance, answer.rawAmount, body.featureName, body.ticket
        )
        // Cached before Success is emitted, so a collector reacting to Success finds the new
        // preview there; a failure leaves the previous value.
        PaymentCache.payPreview = preview
        emit(Resource.Success(preview))
    }.catch { emit(Resource.Error(it)) }.flowOn(Dispatchers.IO)
}

/** The feature the user chose on the main screen. */
class CardLocalSource {
    /**
     * Null while no feature has been chosen; the Unit argument is not read.
     */
    fun execute(unit: Unit): PaymentFeature? = PaymentCache.selectedFeature
}
