package cashin

import bankcard.CardUserBankAdapter
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.feature.cashinuserbankcard.CashInUserBankCardFragment
import databinding.FragmentCashInUserBankCardDigipayBinding

/** The pay button of the cash-in by card: on to the credentials of the card the pager shows. */
internal class CardPayClickListener(
    private val binding: FragmentCashInUserBankCardDigipayBinding,
    private val fragment: CashInUserBankCardFragment,
) : PayViewDigiPay.OnPayClickListener {
    override fun onPayClick() {
        val pager = binding.recyclerViewUserBank
        val card = (pager.adapter as? CardUserBankAdapter)?.card(pager.currentItem)
        fragment.viewModel.fetchCredential(card, CashInNavArgs.fromBundle(fragment.requireArguments()).navModel.transactionType, false)
    }
}
