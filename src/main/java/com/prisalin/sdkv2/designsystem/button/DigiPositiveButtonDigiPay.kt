/*
 * A button that sets its own background and text color whenever it is built. @JvmOverloads gives
 * it the one-, two- and three-argument constructors used from code and by layout inflation.
 */
package com.prisalin.sdkv2.designsystem.button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.prisalin.sdkv2.R

/** The SDK's confirming button: white text on its blue. */
class DigiPositiveButtonDigiPay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {
    /**
     * Runs after the AppCompatButton constructor has applied attrs and style, so these colors win
     * over any set there.
     */
    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.blue_500))
        setTextColor(Color.WHITE)
    }
}
