/*
 * Shows a countdown as elapsed-time text beside an icon and a title, driven by a nested
 * CountDownTimer that ticks once a second and reports to an OnTimerListener. Construction inflates
 * the layout into this view and creates a timer for the default duration without starting it.
 * setTimeValue replaces that timer, and startCountdown starts it. Each tick writes the whole
 * seconds left, and finishing hides the time text and calls onStop.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.prisalin.sdkv2.R

class DigiTimerViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var rootBackground: Int = 0
        set(value) {
            field = value
            background = ResourcesCompat.getDrawable(
                resources,
                field, null
            )
        }

    var icon: Int = 0
        set(value) {
            field = value
            iconView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    field, null
                )
            )
        }

    var titleColor: Int = 0
        set(value) {
            field = value
            titleView.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    field, null
                )
            )
        }

    /**
     * Default duration of 2 * 60 * 1000 = 120000 milliseconds, two minutes.
     */
    private var timeValue: Long = 2 * 60 * 1000

    var title: String = ""
        set(value) {
            field = value
            titleView.text = field
        }

    /**
     * lateinit: startCountdown and onFinish both read it, so either one running before
     * setOnTimerListener throws UninitializedPropertyAccessException.
     */
    private lateinit var _listener: OnTimerListener
    private var timer: TimeTickTimer? = null

    private val timeView: TextView
    private val titleView: TextView
    private val iconView: ImageView

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_digipay_timer_digipay, this, true) as ConstraintLayout

        timeView = view.findViewById(R.id.digi_text_view_timer)
        titleView = view.findViewById(R.id.digi_text_view_title)
        iconView = view.findViewById(R.id.digi_image_view_timer)
        if (icon > 0)
            iconView.visibility = View.VISIBLE
        timeView.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.steel_300, null
            )
        )

        restartTimer(timeValue)

    }

    fun setTimeValue(second: Long) {
        // The value goes straight to CountDownTimer, which reads it as milliseconds.
        timeValue = second
        restartTimer(second)
    }

    fun startCountdown() {
        timeView.visibility = View.VISIBLE
        // Cancel then start makes CountDownTimer run again from its full duration, so a second
        // call restarts the count.
        timer?.cancel()
        timer?.start()

        _listener.onStart()
    }

    private fun restartTimer(duration: Long) {
        timer?.cancel()
        timer = null
        timer = TimeTickTimer(duration, this)
    }


    //region Override
    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }
    //endregion

    fun setOnTimerListener(listener: OnTimerListener) {
        listener.also { this._listener = it }
    }


    class TimeTickTimer(duration: Long, timerView:DigiTimerViewDigiPay) : CountDownTimer(duration, 1000) {

        private val owner = timerView
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds left, formatted as elapsed time: 90500 ms gives 90, shown as 01:30.
            owner.timeView.text = DateUtils.formatElapsedTime((millisUntilFinished / 1000))
        }

        override fun onFinish() {
            owner.timeView.visibility = View.GONE

            owner._listener.onStop()
            (owner.timer)?.cancel()

            // Clears the stored duration without recreating the timer
            owner.timeValue = 0
        }

    }

    /**
     * onStart fires right after startCountdown starts the timer; onStop fires when it finishes.
     */
    interface OnTimerListener {
        fun onStart()
        fun onStop()
    }
}
