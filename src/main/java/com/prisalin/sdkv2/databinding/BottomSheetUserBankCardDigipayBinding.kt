/*
 * Holds the bank-card bottom sheet's views, found by id in bind: a ViewPager2 of cards with its
 * dots indicator, the other-card button and the pay view.
 */
package com.prisalin.sdkv2.databinding

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import bankcard.DotsIndicatorView
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay

internal class BottomSheetUserBankCardDigipayBinding(
    private val rootView: View,
    val recyclerViewUserBank: ViewPager2,
    val dotsIndicatorView: DotsIndicatorView,
    val buttonOtherCard: Button,
    val payView: PayViewDigiPay,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The lookups run under the passed view, and that view is also the root that getRoot
         * returns.
         */
        @JvmStatic
        fun bind(view: View) = BottomSheetUserBankCardDigipayBinding(
            view, view.findViewById(R.id.recyclerViewUserBank), view.findViewById(R.id.dotsIndicatorView),
            view.findViewById(R.id.buttonOtherCard), view.findViewById(R.id.payView)
        )
    }
}
