package mapper

import com.prisalin.sdkv2.library.navigation.model.PaymentReceiptInfoNavModel
import domain.PaymentReceiptInfoDomain

/** A receipt's activity info, as the server sends it (rows by index, each with title, value, copyable), to rows. */
object ActivityInfoMapper {
    fun map(info: Map<Int, Map<String, String>>): List<PaymentReceiptInfoDomain> =
        info.toSortedMap().values.map {
            PaymentReceiptInfoDomain(it["title"], it["copyable"]?.toBoolean(), it["value"])
        }
}

object PaymentReceiptInfoMapper {
    fun map(info: PaymentReceiptInfoDomain): PaymentReceiptInfoNavModel =
        PaymentReceiptInfoNavModel(info.title, info.copyable, info.value)

    fun toNavModel(info: PaymentReceiptInfoDomain): PaymentReceiptInfoNavModel = map(info)
}
