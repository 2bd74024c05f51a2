/*
 * Builds a timer row from an inflated layout, shows it in an active or a disabled look, and keeps
 * one DigiCountDownTimer at a time. Construction inflates and binds the views, creates a timer
 * with a no-op finish callback, and applies the active look. startTimer swaps in a timer that
 * carries the caller's finish callback. applyDisabledStyle cancels and starts the current timer
 * before switching resources, and detaching from the window cancels it.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat

import timer.DigiCountDownTimer

import com.prisalin.sdkv2.R

import extensions.gone
import extensions.visible

internal class DigiTimerOldViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var countDownTimer: DigiCountDownTimer? = null
    /**
     * Default value, 120 * 1000 = 120000, given to the first timer in init and replaced on each
     * startTimer call.
     */
    private var duration: Long = 120 * 1000

    private lateinit var timerGroup: Group
    private lateinit var progressBar: ProgressBar
    private lateinit var textView: AppCompatTextView
    private lateinit var root: ConstraintLayout
    private lateinit var imageView: AppCompatImageView
    lateinit var child: View

    init {
        orientation = VERTICAL
        // Inflated with a null parent, so the layout's own root params are dropped; the next line
        // sets match-parent both ways instead.
        child = inflate(context, R.layout.digi_timer_view_digipay, null)
        child.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(child)
        // Must run before applyActiveStyle, which reads the lateinit views and would throw if they
        // were still unbound.
        bindViews()
        restartTimer(duration)
        applyActiveStyle()
    }

    fun setFinished(expired: Boolean) {
    }

    fun startTimer(duration: Long, finishTimer: () -> Unit) {
        this.duration = duration
        countDownTimer?.cancel()
        countDownTimer = null
        // The previous timer is cancelled first, so only this one, holding finishTimer, can still
        // run.
        countDownTimer = DigiCountDownTimer(duration, this, finishTimer)
    }

    private fun bindViews() {
        textView = child.findViewById(R.id.digi_text_view_timer)
        root = child.findViewById(R.id.root)
        imageView = child.findViewById(R.id.digi_image_view_timer)
        progressBar = child.findViewById(R.id.progressBar)
        timerGroup = child.findViewById(R.id.timer_group)
    }

    internal fun applyActiveStyle() {

        this.isEnabled = true

        root.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.background_timer_view_digipay, null
        )
        textView.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.blue_500,
                null
            )
        )
        imageView.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_icon_general_shield_digipay, null
            )
        )
        textView.setText(R.string.request_password)
    }

    fun applyDisabledStyle() {

        // Cancels and then starts whichever timer is current; with no timer, both safe calls are
        // skipped.
        countDownTimer?.cancel()
        countDownTimer?.start()

        this.isEnabled = false

        root.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.disable_background_timer_view_digipay, null
        )
        textView.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.steel_300,
                null
            )
        )
        // Only the disabled look sets gravity, and applyActiveStyle never resets it.
        textView.gravity = Gravity.CENTER
        imageView.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_icon_general_time_digipay, null
            )
        )
    }


    private fun restartTimer(duration: Long) {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = DigiCountDownTimer(duration, this) {}
    }

    override fun onDetachedFromWindow() {
        // Cancels before super, so a running timer stops once the view leaves the window.
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    fun setVisibleProgressBar(isVisible: Boolean) {
        // true shows the progress bar and hides the timer group; false does the reverse.
        if (isVisible) {
            progressBar.visible()
            timerGroup.gone()
        } else {
            progressBar.gone()
            timerGroup.visible()
        }
    }

}
