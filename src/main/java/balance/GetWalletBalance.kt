package balance

import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.wallet.ResponseWalletBalanceRemote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import resource.Resource

/** The user's wallet balance, from the server. */
class GetWalletBalance {
    fun execute(ticket: String): Flow<Resource<ResponseWalletBalanceRemote>> = flow<Resource<ResponseWalletBalanceRemote>> {
        emit(Resource.Loading())
        emit(Resource.Success(PaymentApi.post("wallet/balance", buildJsonObject { put("ticket", ticket) },
            ResponseWalletBalanceRemote.serializer(), ticket)))
    }.catch { emit(Resource.Error(it)) }.flowOn(Dispatchers.IO)
}
