/*
 * A button that swaps its label for a spinner while loading. It is built by inflating a layout
 * that holds a MaterialButton and a ProgressBar into this FrameLayout. The label is stored
 * separately in text, so setLoading and setText can show or hide it without losing it. Styling
 * attributes are applied to the inner button only when they are present or positive.
 */
package com.prisalin.sdkv2.designsystem.uicoreex

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.button.MaterialButton
import com.prisalin.sdkv2.R

class ButtonProgressDigiPay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button: MaterialButton
    private val progressBar: ProgressBar

    private var text = ""
    /**
     * Defaults to true, so a button declared without isLoading starts with a spinner and disabled.
     */
    private var loading = true
    private var backgroundTint: ColorStateList? = null
    private var strokeColor: ColorStateList? = null
    private var strokeWidth: Int = 0
    /**
     * -1 marks "not set"; init only applies a height or radius of 0 or more.
     */
    private var height = (-1).toFloat()
    private var cornerRadius = (-1).toFloat()


    init {
        val view = inflate(context, R.layout.layout_button_progress_digipay, this)

        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonProgressDigiPay, defStyleAttr, 0)

        text = typedArray.getString(R.styleable.ButtonProgressDigiPay_android_text) ?: ""
        backgroundTint = typedArray.getColorStateList(R.styleable.ButtonProgressDigiPay_buttonTintColor)
        strokeColor = typedArray.getColorStateList(R.styleable.ButtonProgressDigiPay_buttonStrokeColor)
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ButtonProgressDigiPay_buttonStrokeWidth, 0)
        typedArray.getDimensionPixelSize(R.styleable.ButtonProgressDigiPay_android_shadowRadius, 0)
        loading = typedArray.getBoolean(R.styleable.ButtonProgressDigiPay_isLoading, true)
        height = typedArray.getDimension(R.styleable.ButtonProgressDigiPay_buttonHeight, -1f)
        cornerRadius = typedArray.getDimension(R.styleable.ButtonProgressDigiPay_buttonRadius, -1f)

        typedArray.recycle()

        // App Default behaviors
        setLoading(loading)
        // The enabled state is tied to loading only here; later setLoading calls leave it
        // unchanged.
        isEnabled = !loading
        setText(text)

        // Custom styling
        backgroundTint?.let { button.backgroundTintList = it }
        strokeColor?.let { button.strokeColor = it }
        if (strokeWidth > 0) button.strokeWidth = strokeWidth
        if (height >= 0) button.height = height.toInt()
        if (cornerRadius >= 0) button.cornerRadius = cornerRadius.toInt()

        val color = Color.GRAY
        // The spinner is always tinted gray; SRC_ATOP keeps its shape and replaces its color.
        progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            color, BlendModeCompat.SRC_ATOP
        )

    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        // The label is blanked, not discarded, so turning loading off restores text.
        button.text = if (isLoading) "" else text
    }

    fun setText(text: String) {
        this.text = text
        button.text = if (loading) "" else text
    }

    fun setTextColor(color: Int) {
        button.setTextColor(color)
    }

    override fun setEnabled(enabled: Boolean) {
        // In layout preview the method returns before any view changes, so the enabled state there
        // stays at its default.
        if (isInEditMode) return
        super.setEnabled(enabled)
        button.isEnabled = enabled
        progressBar.isEnabled = enabled
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // The listener goes on both views, so it receives whichever view, container or inner
        // button, took the click.
        button.setOnClickListener(l)
    }

    fun setBackgroundTint(colorStateList: ColorStateList) {
        button.backgroundTintList = colorStateList
    }

    fun setStrokeColor(colorStateList: ColorStateList) {
        button.strokeColor = colorStateList
    }

}
