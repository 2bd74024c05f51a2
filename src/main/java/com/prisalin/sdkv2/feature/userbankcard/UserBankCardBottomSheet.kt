/*
 * Shows the user's bank cards as a horizontal carousel in a bottom sheet, with a pay view above
 * it. onCreate builds the ViewModel from the navigation arguments and creates the adapter.
 * setupHeader then fills the pay view and calls setupViewPager, which gives the reversed card list
 * to the pager. Tapping a card and pressing the other-card button both go through
 * viewModel.select.
 */
package com.prisalin.sdkv2.feature.userbankcard

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import autoclear.autoCleared
import bankcard.CardPageTransformer
import bankcard.CardUserBankAdapter
import bankcard.PayClickListener
import bankcard.UserBankCardArgs
import bankcard.UserBankCardViewModel
import base.BaseBottomSheet
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.BottomSheetUserBankCardDigipayBinding
import di.CredentialModule
import transaction.formatTransactionType
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding

internal class UserBankCardBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_user_bank_card_digipay) {

    private val navArgs: UserBankCardArgs by navArgs()

    lateinit var viewModel: UserBankCardViewModel

    private val binding by viewBinding(BottomSheetUserBankCardDigipayBinding::bind)

    private var cardAdapter: CardUserBankAdapter by autoCleared()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dependencies = CredentialModule.userBankCardComponent(navArgs).viewModelDependencies()
        viewModel = UserBankCardViewModel(dependencies.useCase)
        // A tapped card is passed with the flag false, while onOtherCardClick passes null with
        // true.
        cardAdapter = CardUserBankAdapter { card ->
            viewModel.select(card, navArgs.model.transactionType, false)
        }
    }

    override fun setupHeader() {
        binding?.apply {
            payView.title = formatTransactionType(navArgs.model.transactionType)
            payView.addOnPayClickListener(PayClickListener(this, this@UserBankCardBottomSheet))
        }
        setupViewPager()
    }

    private fun onOtherCardClick(view: View) {
        viewModel.select(null, navArgs.model.transactionType, true)
    }

    private fun setupViewPager() {
        binding?.apply {
            buttonOtherCard.setOnClickListener(this@UserBankCardBottomSheet::onOtherCardClick)
            // The amount is set only when both the optional info model and its amount are
            // non-null.
            navArgs.model.additionalInfoDpgNavModel?.amount?.run { payView.amount = this }
            // The pager shows the cards in reverse, so cards [A, B, C] appear as pages C, B, A.
            cardAdapter.submitList(navArgs.model.cards.asReversed())

            recyclerViewUserBank.apply {
                adapter = cardAdapter
                orientation = ViewPager2.ORIENTATION_HORIZONTAL

                // Posted so the jump runs after this setup block has finished.
                post { scrollToLastCard() }

                // With clipping off and three pages kept alive, neighbouring cards stay drawn
                // beside the current one for the page transformer.
                clipToPadding = false
                clipChildren = false
                offscreenPageLimit = 3
                setPageTransformer(CardPageTransformer())
            }

            dotsIndicatorView.attachTo(recyclerViewUserBank)
        }
    }


    // Both branches scroll smoothly; setCurrentItem(item) animates by default.
    private fun ViewPager2.scrollToLastCard() {
        if (navArgs.model.cards.size > 2) {
            // The index equals the card count, and ViewPager2 clamps it to the last page, which
            // holds the first card of navArgs. With three cards, 3 becomes page 2, which is card
            // A.
            setCurrentItem(navArgs.model.cards.size, true)
        } else {
            setCurrentItem(navArgs.model.cards.size)
        }
        adapter?.notifyDataSetChanged()
    }

}
