/*
 * A read-only amount field with a currency label and a shared hint or warning line. It inflates
 * its layout into itself and keeps the child views it needs. Its property setters push each value
 * straight into those views. Typing is disabled in `init`, so the text changes only through
 * `setTextOnEditText` or `ensureAmountNotEmpty`. Callers attach an `AmountTextWatcher` and call
 * `updateBackground` to reflect the error and focus state.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import textwatcher.AmountTextWatcher
import com.prisalin.sdkv2.R
import viewutils.ViewVisibilityHelper
import viewutils.resolveColor

internal class CashInTextInputViewDigiPay @JvmOverloads constructor(
    context: Context, attr: AttributeSet?=null, defStyleAttr: Int = 0
) :ConstraintLayout(context,attr,defStyleAttr){
    private val view = LayoutInflater.from(context).inflate(R.layout.view_cash_in_text_input_digipay,this,true) as ConstraintLayout
    private val currencyView = view.findViewById<TextView>(R.id.view_cash_currency)
    private val warningView = view.findViewById<TextView>(R.id.view_cash_warning)
    private val parentView = view.findViewById<View>(R.id.view_cash_parent)
    private val amountEditText = view.findViewById<AppCompatEditText>(R.id.view_cash_editText_amount)
    private val clearImageView = view.findViewById<AppCompatImageView>(R.id.view_cash_image_clear_text)
    /**
     * Writes the number as plain decimal digits, for example 2500L becomes "2500", which triggers
     * any attached text watchers.
     */
    var setTextOnEditText: Long = 0L
        set(value) {
            field = value
            amountEditText.setText(value.toString())
        }
    var currency: String = ""
        set(value) {
            field = value
            currencyView.text = value
        }
    /**
     * Shares `warningView` with `errorTextHint`, so whichever setter ran last decides both the
     * text and the colour.
     */
    var textHint: String = ""
        set(value) {
            field = value
            warningView.setTextColor(resolveColor(context,R.color.blue_500))
            warningView.text = value
        }
    var errorTextHint: String = ""
        set(value) {
            field = value
            warningView.setTextColor(resolveColor(context,R.color.red_500))
            warningView.text = value
        }
    init {
        // Assigned through the setter so the label shows the string resource as soon as the view
        // is created.
        currency = context.getString(R.string.rial)
        parentView.setBackgroundResource(R.drawable.amount_edittext_bg_default_digipay)
        parentView.setOnClickListener {}
        // With both flags off, the field cannot take focus or open the keyboard, so users cannot
        // type into it.
        amountEditText.isFocusableInTouchMode = false
        amountEditText.isFocusable = false
        ViewVisibilityHelper.initClearButton(clearImageView)
        clearImageView.setOnClickListener {
        }
    }


    /**
     * Moves the cursor to the end first, then fills an empty field with "0" so the text is never
     * empty.
     */
    fun ensureAmountNotEmpty() {
        amountEditText.setSelection(amountEditText.length())
        if (amountEditText.length() < 1)
            amountEditText.setText("0")
    }

    internal fun addAmountTextWatcher(listener: AmountChangeListener) {
        // The watcher is given this view along with the listener, so it can call back into it.
        amountEditText.addTextChangedListener(AmountTextWatcher(listener, this))
    }
    /**
     * Treats null as false; an error outranks focus, so (true, true) shows the error background.
     */
    internal fun updateBackground(hasError: Boolean?, isFocused: Boolean?) {
        val drawable = when {
            hasError==true -> R.drawable.amount_edittext_bg_error_digipay
            isFocused==true -> R.drawable.amount_edittext_bg_focused_digipay
            else -> R.drawable.amount_edittext_bg_default_digipay
        }
        parentView.background = ContextCompat.getDrawable(context, drawable)
    }
}
