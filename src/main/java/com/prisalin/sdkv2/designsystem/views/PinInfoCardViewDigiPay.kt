/*
 * A card that shows a title, a user name and an amount followed by a currency label. The label
 * starts as the rial string resource and can be replaced later.
 */
package com.prisalin.sdkv2.designsystem.views

import util.AmountFormatter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.prisalin.sdkv2.R
import databinding.PinInfoCardViewBinding

internal class PinInfoCardViewDigiPay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: PinInfoCardViewBinding
    private lateinit var currency: String

    init {
        binding = PinInfoCardViewBinding.inflate(LayoutInflater.from(context), this)
        currency = context.getString(R.string.rial)
        setBackgroundResource(R.drawable.wallet2_digipay)
    }

    /**
     * The text is the formatted amount, a space, the currency and a trailing space.
     */
    fun setAmount(amount: Long) {
        val amountString = AmountFormatter.format(amount)
        binding.amountText.text = "$amountString $currency "
    }

    /**
     * Only the stored value changes here; the visible text picks up the new currency on the next
     * setAmount call.
     */
    fun setCurrency(currency: String) {
        this.currency = currency
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }

    fun setUserName(name: String) {
        binding.userNameText.text = name
    }
}
