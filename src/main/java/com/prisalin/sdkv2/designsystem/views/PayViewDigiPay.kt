/*
 * A payment card view showing a title, a formatted amount, a currency and a pay button. Each
 * property setter stores its value and pushes it straight into the bound views, so the binding
 * must exist before any setter runs. The init block therefore inflates first and then applies the
 * XML attributes through those same setters. Taps on the button are passed to every registered
 * OnPayClickListener.
 */
package com.prisalin.sdkv2.designsystem.views

import util.AmountFormatter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.prisalin.sdkv2.R
import databinding.PayViewBinding

internal class PayViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: PayViewBinding

    var title = ""
        set(value) {
            field = value
            binding.titleText.text = value
        }

    /**
     * Zero is skipped, so setting 0 leaves whatever amount text was already shown.
     */
    var amount: Long = 0L
        set(value) {
            field = value
            if (value != 0L) {
                binding.amountText.text = AmountFormatter.format(value)
            }
        }

    var currency = ""
        set(value) {
            field = value
            binding.currencyText.text = value
        }

    var payButtonText: String = ""
        set(value) {
            field = value
            binding.payButton.setText(value)
            binding.payButton.setText(value)
        }

    /**
     * While loading, the button is disabled; when not loading, it is enabled only if
     * payButtonEnabled is also true.
     */
    var payButtonLoading: Boolean = false
        set(value) {
            field = value
            binding.payButton.setLoading(value)
            binding.payButton.isEnabled = payButtonEnabled && !value
        }

    /**
     * This setter writes isEnabled without looking at payButtonLoading, so the button's enabled
     * state follows whichever of the two setters ran last.
     */
    var payButtonEnabled: Boolean = true
        set(value) {
            field = value
            binding.payButton.isEnabled = value
            binding.payButton.setTextColor(
                if (!value) {
                    ContextCompat.getColor(context,R.color.steel_300)
                } else {
                    ContextCompat.getColor(context,R.color.white_900)
                }
            )
        }

    init {
        // Inflation has to come first because the attribute assignments below go through setters
        // that touch the binding.
        binding = PayViewBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.drawable.pay_view_bg_digipay)
        binding.payButton.setOnClickListener { handleButtonClick() }
        binding.payViewIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_payview_icon_digipay))
        // When attrs is null, the defaults and current field values are used; the TypedArray is
        // recycled once all six values are read.
        context.obtainStyledAttributes(attrs, R.styleable.PayViewDigiPay, 0, 0)
            .run {
                title = getString(R.styleable.PayViewDigiPay_title) ?: title
                currency = getString(R.styleable.PayViewDigiPay_currency) ?: currency
                // The amount is read as an Int, so an XML amount is limited to Int range before it
                // is widened to Long.
                amount = getInt(R.styleable.PayViewDigiPay_amount, 0).toLong()
                payButtonText =
                    getString(R.styleable.PayViewDigiPay_payButtonText) ?: payButtonText
                payButtonLoading =
                    getBoolean(R.styleable.PayViewDigiPay_isPayButtonLoading, payButtonLoading)
                payButtonEnabled =
                    getBoolean(R.styleable.PayViewDigiPay_isPayButtonEnabled, payButtonEnabled)
                recycle()
            }
    }

    fun getAnchorView(): Guideline {
        return binding.payViewHorizontalGuideLine
    }

    /**
     * This list is initialized after the init block, which works because the click lambda only
     * reaches it on a later tap.
     */
    private val listeners = arrayListOf<OnPayClickListener>()

    fun addOnPayClickListener(listener: OnPayClickListener) {
        listeners.add(listener)
    }

    /**
     * Listeners run in the order they were added, and one added twice is called twice.
     */
    private fun handleButtonClick() {
        listeners.forEach { listener ->
            listener.onPayClick()
        }
    }

    interface OnPayClickListener {
        fun onPayClick()
    }
}
