package ticket

import com.prisalin.sdkv2.data.local.PaymentCache

/** The ticket of the payment that runs. */
class CardRepository {
    fun execute(unit: Unit): String = PaymentCache.ticket
}

/** Keeps the ticket that the shop handed to the SDK. */
class SaveTicketCache {
    fun execute(ticket: String) {
        PaymentCache.ticket = ticket
    }
}
