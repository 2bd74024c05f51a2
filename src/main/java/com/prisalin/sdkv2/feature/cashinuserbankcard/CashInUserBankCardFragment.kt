/*
 * Shows the user's bank cards in a horizontal pager and lets the user pick a card or start a
 * cash-in without one, passing each request to the view model's fetchCredential with the
 * navigation model's transaction type. The view model and card adapter are set in onCreate, and
 * initViews and the click handlers read them. Tapping the header and pressing back both return the
 * view model's credentials result with its ticket, and do nothing while that result is null.
 */
package com.prisalin.sdkv2.feature.cashinuserbankcard

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import autoclear.autoCleared
import base.BaseViewModel
import base.BaseVmFragment
import bankcard.CardPageTransformer
import bankcard.CardUserBankAdapter
import cashin.CardPayClickListener
import cashin.CashInNavArgs
import cashin.CashInViewModel
import com.prisalin.sdkv2.R
import databinding.FragmentCashInUserBankCardDigipayBinding
import di.CredentialModule
import formatting.formatTitle
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding

internal class CashInUserBankCardFragment :
    BaseVmFragment(R.layout.fragment_cash_in_user_bank_card_digipay) {

    private val navArgs by navArgs<CashInNavArgs>()
    private var cardAdapter by autoCleared<CardUserBankAdapter>()

    private val binding by viewBinding(FragmentCashInUserBankCardDigipayBinding::bind)

    override fun provideViewModel(): BaseViewModel = viewModel

    /**
     * Set in onCreate from the CredentialModule factory; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: CashInViewModel

    override fun initViews() {

        binding?.header?.root?.setOnClickListener(::onSubmitClicked)

        binding?.apply {

            payView.title = navArgs.navModel.transactionType.formatTitle()

            payView.addOnPayClickListener(CardPayClickListener(this, this@CashInUserBankCardFragment))
        }

        bindCards()
    }

    fun onSubmitClicked(view: View) {
        viewModel.credentialsResult()?.let { returnResult(viewModel.ticket, it) }
    }

    private fun bindCards() {
        binding?.apply {

            cashInButton.setOnClickListener(::onCashInClicked)

            navArgs.navModel.additionalInfoDpgNavModel?.let {payView.amount = it.amount}

            // The cards are shown in reverse order, so the navigation model's last card comes
            // first.
            cardAdapter.submitList(navArgs.navModel.cards.asReversed())
            recyclerViewUserBank.apply {

                adapter = cardAdapter
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                // Jump to the position after the last card once the pager is laid out
                post {
                    // The index is the card count: with three cards it is 3, and since 3 > 2 the
                    // jump is animated; with two cards it is 2 and the jump is immediate.
                    val index = navArgs.navModel.cards.size
                    if (navArgs.navModel.cards.size > 2) setCurrentItem(
                        index,
                        true
                    )
                    else setCurrentItem(index)
                    adapter?.notifyDataSetChanged()
                }

                // With clipping off, neighbouring pages can draw into the pager's padding beside
                // the current card.
                clipToPadding = false
                clipChildren = false

                offscreenPageLimit = 3
                setPageTransformer(
                    CardPageTransformer()
                )

                dotsIndicator.attachTo(recyclerViewUserBank)
            }

        }
    }

    fun onCashInClicked(view: View) {
        // Passes no card and true, while the adapter's callback in onCreate passes the tapped item
        // and false.
        viewModel.fetchCredential(null, navArgs.navModel.transactionType, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
               override fun handleOnBackPressed() {
                    viewModel.credentialsResult()?.let { returnResult(viewModel.ticket, it) }
                }
            }
        // With this fragment as lifecycle owner, the callback handles back only while the fragment
        // is at least started, and it is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)

        viewModel = CredentialModule.provideCashInViewModelFactory(navArgs).create()

        cardAdapter = CardUserBankAdapter { viewModel.fetchCredential(it, navArgs.navModel.transactionType,false) }
    }

}
