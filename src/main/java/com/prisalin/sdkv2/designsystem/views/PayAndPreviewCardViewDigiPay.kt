/*
 * Shows a wallet card with a title, a formatted balance and a user name, and each property setter
 * writes straight into its bound TextView.
 */
package com.prisalin.sdkv2.designsystem.views

import util.AmountFormatter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prisalin.sdkv2.R

internal class PayAndPreviewCardViewDigiPay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val titleView: TextView
    private val amountView: TextView

    private val userNameView: TextView

    init {
        // Attaching to this makes inflate return this view itself, so the cast holds and the
        // children are looked up within it.
        val parent = LayoutInflater.from(context)
            .inflate(R.layout.view_pay_and_preveiw_card_digipay, this, true) as ConstraintLayout
        setBackgroundResource(R.drawable.wallet_digipay)
        titleView = parent.findViewById(R.id.title)
        amountView = parent.findViewById(R.id.amount)
        userNameView = parent.findViewById(R.id.user_name)
    }

    /**
     * Initial values are stored without calling the setters, so the views show the layout's text
     * until each property is first assigned.
     */
    var walletBalance: Long = 0L
        set(value) {
            field = value
            amountView.text = buildString {
                // The formatted amount is followed by a fixed suffix padded with spaces.
                append(AmountFormatter.format(field))
                append(" \u0631\u06cc\u0627\u0644 ")
            }
        }

    var title: String = ""
        set(value) {
            field = value
            titleView.text = value
        }

    var userName: String = ""
        set(value) {
            field = value
            userNameView.text = value
        }
}
