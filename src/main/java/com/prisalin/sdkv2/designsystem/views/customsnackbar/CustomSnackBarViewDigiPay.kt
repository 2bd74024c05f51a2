/*
 * A custom snackbar content view that inflates its layout attached to itself, sets its background,
 * and shows a message with an optional icon. It implements Material's ContentViewCallback, which
 * lets it be used as a snackbar's content view.
 */
package com.prisalin.sdkv2.designsystem.views.customsnackbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.ContentViewCallback
import com.prisalin.sdkv2.R
import databinding.CustomSnackBarViewBinding

internal class CustomSnackBarViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {
    private lateinit var binding: CustomSnackBarViewBinding
    /**
     * The default "" does not go through this setter, so the text view shows whatever the layout
     * defines until message is assigned.
     */
    var message: String = ""
        set(value) {
            field = value
            binding.messageText.text = value
        }

    init {
        binding = CustomSnackBarViewBinding.inflate(LayoutInflater.from(context), this, true)
        setBackgroundResource(R.drawable.bg_custom_snackbar_digipay)
    }

    /**
     * Takes a drawable resource id and loads it with this view's context.
     */
    fun setIcon(resource: Int) {
        binding.iconView.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                resource
            )
        )
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        TODO("Not yet implemented")
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        TODO("Not yet implemented")
    }

}
