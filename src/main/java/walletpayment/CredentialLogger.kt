/*
 * Pays a ticket from the wallet as a flow that emits Loading, then the server's receipt mapped to
 * the domain as Success, or Error if the request or the mapping fails.
 */
package walletpayment

import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import domain.InAppRedirectDetailDomain
import domain.PaymentReceiptDomain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import mapper.ActivityInfoMapper
import resource.Resource

/** Pays the ticket from the wallet; the server answers the payment's receipt, paid or declined. */
class CredentialLogger {
    /**
     * flowOn moves the post and the mapping onto the IO dispatcher, and catch turns a failure
     * there into an Error for the collector instead of a throw.
     */
    fun execute(ticket: String): Flow<Resource<PaymentReceiptDomain>> = flow<Resource<PaymentReceiptDomain>> {
        emit(Resource.Loading())
        val receipt = PaymentApi.post("wallet/pay", buildJsonObject { put("ticket", ticket) },
            ResponsePaymentReceiptRemote.serializer(), ticket)
        emit(Resource.Success(receipt.toDomain()))
    }.catch { emit(Resource.Error(it)) }.flowOn(Dispatchers.IO)
}

/**
 * An absent activityInfo becomes empty; inside a present redirect detail, absent text, path and
 * data become empty and an absent method becomes -1.
 */
fun ResponsePaymentReceiptRemote.toDomain() = PaymentReceiptDomain(
    status, color, imageId, title, amount, message, messageImageId, statusImageId, payInfo, paymentResult,
    activityInfo?.let { ActivityInfoMapper.map(it) }.orEmpty(), autoRedirect,
    redirectDetail?.let { InAppRedirectDetailDomain(it.text.orEmpty(), it.path.orEmpty(), it.method ?: -1, it.data.orEmpty()) },
    type, redirectUrl
)
