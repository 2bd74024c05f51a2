/*
 * Custom bar that fills from its right edge by a percentage and animates the fill up from zero.
 * The target percent and colour come from XML attributes or from setPercent. Each measure pass
 * starts a one-second animator whose updates scale the target into mNewPos and redraw the view,
 * and onDraw turns mNewPos into the filled rectangle.
 */
package com.solberia.seller.sellerrate

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.solberia.R

class RateBarView : LinearLayout {

    private val mPaint: Paint = Paint()
    /**
     * Target fill in 0..100 units, since onDraw divides the animated value by 100.
     */
    private var mPercent: Float = 0f
    private var mColor: Int? = null
    /**
     * Fill currently drawn; it runs from 0 up to mPercent while the animator plays.
     */
    private var mNewPos: Float = 0f

    @SuppressLint("ResourceAsColor")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundResource(R.drawable.rate_bar_view_background)
        init(attrs)
    }

    @SuppressLint("ResourceAsColor")
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setBackgroundResource(R.drawable.rate_bar_view_background)
        init(attrs)
    }

    constructor(context: Context) : this(context, null)

    private fun init(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateBarView)
        try {
            mPercent = typedArray.getFloat(
                R.styleable.RateBarView_percent,
                DEFAULT_PERCENT
            )
            mColor = typedArray.getColor(
                R.styleable.RateBarView_color,
                ContextCompat.getColor(context, DEFAULT_COLOR)
            )
        } finally {
            // Recycling in finally returns the typed array even if reading an attribute throws.
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        startAnimation()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mPaint.style = Paint.Style.FILL
        mPaint.color = mColor ?: ContextCompat.getColor(context, DEFAULT_COLOR)
        // The bar is filled from the right edge by mNewPos percent of the width
        val newPercentPosition = (width - (width * (mNewPos / (100))))
        // Rounded corners of radius 16 need API 21; older devices get a square-cornered fill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas?.drawRoundRect(
                newPercentPosition,
                0f,
                width.toFloat(),
                height.toFloat(),
                16f,
                16f,
                mPaint
            )
        } else {
            canvas?.drawRect(newPercentPosition, 0f, width.toFloat(), height.toFloat(), mPaint)
        }
    }

    private fun startAnimation() {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 1000
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            // The fraction goes from 0 to 1 with deceleration; at 0.5 with an mPercent of 40, the
            // bar is drawn at 20.
            this.mNewPos = (it.animatedValue.toString().toFloat()) * mPercent
            invalidate()
        }
        animator.start()
        invalidate()
    }

    fun setPercent(percent: Float) {
        // Only the target changes here; the drawn width follows once an animator started by
        // onMeasure scales the new value.
        this.mPercent = percent
        invalidate()
    }

    companion object {
        private const val DEFAULT_PERCENT: Float = 0.0f
        @ColorRes
        private val DEFAULT_COLOR: Int = R.color.chart_bg_blue
    }

}
