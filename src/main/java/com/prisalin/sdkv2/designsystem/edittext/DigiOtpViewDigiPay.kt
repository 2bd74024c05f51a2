/*
 * Builds a numeric code entry from a full-size OtpEditText that takes all typing and a
 * LinearLayout of OtpItemView boxes that shows one character per box. initAttributes reads length,
 * sizes, colours and drawables from XML first, then creates the edit text and calls rebuildBoxes,
 * which copies those fields into each box. The TextWatcher on the edit text sends each change down
 * one path: setOTP(CharSequence) fills the boxes, setFocus moves the active box, and OtpListener
 * is notified. Every method that touches boxes finds them through otpContainer by id, so
 * rebuildBoxes must have run first. Detaching removes the watcher, the focus listener, the edit
 * text reference and the listener.
 */
package com.prisalin.sdkv2.designsystem.edittext

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.prisalin.sdkv2.R
import java.util.regex.Pattern
import widget.DimenUtils
import widget.OtpEditText
import widget.OtpItemState
import widget.OtpItemView

class DigiOtpViewDigiPay : FrameLayout {
    /**
     * Every constructor ends in initAttributes, so both children exist when construction returns;
     * with a null attribute set every attribute takes its default.
     */
    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        initAttributes(attributeSet)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attributeSet, defStyleAttr) {
        initAttributes(attributeSet)
    }

    /**
     * Set once in initAttributes and nulled on detach; all uses are null-safe calls, so after
     * detach they do nothing.
     */
    private var otpEditText: OtpEditText? = null
    /**
     * Both the number of boxes and the maximum number of characters accepted; it must be positive.
     */
    private var otpLength: Int = 0
    private var otpListener: OtpListener? = null
    /**
     * Kept so that onDetachedFromWindow can remove the same watcher instance.
     */
    private var textWatcher: TextWatcher? = null
    private var boxWidth = 0
    private var boxHeight: Int = 0
    /**
     * Used for all four sides only when it is above zero; otherwise rebuildBoxes uses the per-side
     * margins below.
     */
    private var boxMargin = 0
    private var boxMarginLeft: Int = 0
    private var boxMarginTop: Int = 0
    private var boxMarginRight: Int = 0
    private var boxMarginBottom: Int = 0
    /**
     * Kept so that the container and each OtpItemView built later in rebuildBoxes receive the same
     * XML attributes.
     */
    private var attrs: AttributeSet? = null
    private var typedArray: TypedArray? = null
    private var typefaceName: String? = null
    private var textColor: Int = 0
    private var textSize = 0f
    private var boxBackgroundActive: Int = 0
    private var boxBackgroundInactive: Int = 0
    private var boxBackgroundSuccess: Int = 0
    private var boxBackgroundError: Int = 0
    private var hideOtpDrawable: Int = 0
    /**
     * Chooses which group of background attributes is read, and is passed to each box together
     * with hideOtpDrawable.
     */
    private var hideOtp = false

    /**
     * We initialise all the attributes of the view from the [AttributeSet]
     * and build the hidden input together with the visible boxes.
     */
    fun initAttributes(attributeSet: AttributeSet?) {
        attrs = attributeSet
        typedArray = context.obtainStyledAttributes(attributeSet ,R.styleable.DigiOtpViewDigiPay)

        typedArray?.apply {
            // Defaults to 4 boxes when the attribute is absent.
            otpLength = getInt(R.styleable.DigiOtpViewDigiPay_length ,4)
            if (otpLength <= 0) {
                // Length cannot be zero or less
                throw IllegalStateException("Please specify the length of the otp view")
            }
            // Dimensions are read in pixels and truncated to Int; boxes default to 48dp square.
            boxWidth = getDimension(R.styleable.DigiOtpViewDigiPay_width ,DimenUtils.dpToPx(context ,48).toFloat()).toInt()
            boxHeight = getDimension(R.styleable.DigiOtpViewDigiPay_height ,DimenUtils.dpToPx(context ,48).toFloat()).toInt()
            boxMargin = getDimension(R.styleable.DigiOtpViewDigiPay_box_margin ,DimenUtils.dpToPx(context ,-1).toFloat()).toInt()
            boxMarginLeft = getDimension(R.styleable.DigiOtpViewDigiPay_box_margin_left ,DimenUtils.dpToPx(context ,4).toFloat()).toInt()
            boxMarginRight = getDimension(R.styleable.DigiOtpViewDigiPay_box_margin_right ,DimenUtils.dpToPx(context ,4).toFloat()).toInt()
            boxMarginTop = getDimension(R.styleable.DigiOtpViewDigiPay_box_margin_top ,DimenUtils.dpToPx(context ,4).toFloat()).toInt()
            boxMarginBottom = getDimension(R.styleable.DigiOtpViewDigiPay_box_margin_bottom ,DimenUtils.dpToPx(context ,4).toFloat()).toInt()
            textColor = getColor(R.styleable.DigiOtpViewDigiPay_android_textColor ,ResourcesCompat.getColor(context.resources ,R.color.steel_500 ,null))
            hideOtp = getBoolean(R.styleable.DigiOtpViewDigiPay_hide_otp ,false)
            hideOtpDrawable = getResourceId(R.styleable.DigiOtpViewDigiPay_hide_otp_drawable ,R.drawable.ic_pin_star_digipay)
            val defaultTextSize = DimenUtils.defaultTextSize(context)
            textSize = getDimension(R.styleable.DigiOtpViewDigiPay_otp_text_size ,defaultTextSize)
            typefaceName = getString(R.styleable.DigiOtpViewDigiPay_text_typeface)

            // The pin and box background attributes are separate groups, so setting one group has
            // no effect while the other mode is active.
            if (hideOtp) {
                boxBackgroundActive = getResourceId(R.styleable.DigiOtpViewDigiPay_otp_pin_background_active ,R.drawable.bg_pin_active_digipay)
                boxBackgroundInactive = getResourceId(R.styleable.DigiOtpViewDigiPay_otp_pin_background_inactive ,R.drawable.bg_pin_inactive_digipay)
                boxBackgroundSuccess = getResourceId(R.styleable.DigiOtpViewDigiPay_otp_pin_background_success ,R.drawable.bg_pin_success_digipay)
                boxBackgroundError = getResourceId(R.styleable.DigiOtpViewDigiPay_otp_pin_background_error ,R.drawable.bg_pin_error_digipay)
            } else {
                boxBackgroundActive = getResourceId(R.styleable.DigiOtpViewDigiPay_otp_box_background_active ,R.drawable.bg_otp_active_digipay)
                boxBackgroundInactive = getResourceId(R.styleable.DigiOtpViewDigiPay_otp_box_background_inactive ,R.drawable.bg_otp_inactive_digipay)
                boxBackgroundSuccess = getResourceId(R.styleable.DigiOtpViewDigiPay_otp_box_background_success ,R.drawable.bg_otp_success_digipay)
                boxBackgroundError = getResourceId(R.styleable.DigiOtpViewDigiPay_otp_box_background_error ,R.drawable.bg_otp_error_digipay)
            }
        }

        // We create the layout params that will be used to place the
        // [OtpEditText]
        val editTextParams =
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        val editText = OtpEditText(context)
        editText.apply {
            // Filters run in array order: digitsOnlyFilter rejects non-digits, then LengthFilter
            // caps the text; with length 4, pasting "12345" into an empty field keeps "1234".
            filters = arrayOf(filter, InputFilter.LengthFilter(otpLength))
            // The watcher and focus listener are attached before the view is added, so no text
            // change goes unseen by the boxes.
            setTextWatcher(editText)
            setFocusDetection(editText)
        }
        // Update the ref
        otpEditText = editText
        // The edit text is added first; the box container added in rebuildBoxes comes later and is
        // drawn above it in this FrameLayout.
        addView(editText, editTextParams)

        // We add the OTPBoxes layout as a second child of this view
        rebuildBoxes()

        // Recycled only after every attribute has been read; the styled attributes are not read
        // again after this point.
        typedArray?.recycle()
    }

    /**
     * Each access creates a new InputFilter that forwards to digitsOnlyFilter.
     */
    private val filter: InputFilter
        get() = InputFilter { source, start, end, dest, dstart, dend ->
            digitsOnlyFilter(
                source, start, end, dest, dstart, dend
            )
        }

    /**
     * Returning "" drops the whole inserted chunk and returning null keeps it unchanged, so
     * pasting "12a4" inserts nothing.
     */
    private fun digitsOnlyFilter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        for (counter in start until end) {
            // The pattern is compiled again for every character it checks.
            if (!Pattern.compile("[1234567890]*").matcher(source[counter].toString()).matches()) {
                return ""
            }
        }
        return null
    }

    /**
     * Turns on this view and the edit text, with numeric input and the soft keyboard shown on
     * focus.
     */
    fun enableInput() {
        isEnabled = true
        otpEditText?.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            showSoftInputOnFocus = true
            isFocusable = true
            isClickable = true
            isEnabled = true
        }
    }

    /**
     * Because the edit text reference is nulled here and not recreated, otp returns null and
     * clearOtp, resetOtp and setOTP(String) do nothing after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        otpEditText?.removeTextChangedListener(textWatcher)
        otpEditText?.onFocusChangeListener = null
        otpEditText = null
        setOtpListener(null)
    }

    /**
     * Throws for zero or below; otherwise it replaces both filters and rebuilds the boxes, which
     * resets every box to its starting state.
     */
    fun setOtpLength(otpLength: Int) {
        this.otpLength = otpLength
        if (otpLength <= 0) {
            // Length cannot be zero or less
            throw IllegalStateException("Please specify the length of the otp view")
        }
        otpEditText?.filters = arrayOf(filter, InputFilter.LengthFilter(otpLength))
        rebuildBoxes()
    }

    /**
     * Looked up by id on every access and declared non-null, so it expects rebuildBoxes to have
     * added the container.
     */
    private val otpContainer: LinearLayout
        get() = findViewById<LinearLayout>(R.id.digiotp_edit_text_container)

    fun rebuildBoxes() {
        // Any LinearLayout child is removed, so repeated calls leave a single container; the edit
        // text stays in place.
        for (child in children) {
            if (child is LinearLayout) {
                removeView(child)
            }
        }
        val containerParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // OtpItemViews will be inserted into this layout view
        val containerLayout = LinearLayout(context, attrs)
        // This id is the only way otpContainer finds the boxes.
        containerLayout.id = R.id.digiotp_edit_text_container
        containerLayout.gravity = Gravity.CENTER
        addView(containerLayout, containerParams)

        // We define the layout params that will be used in the creation of the
        // childView for the ViewGroup.
        // Here the child view is the OtpItemView
        val childParams =
            LinearLayout.LayoutParams(
                boxWidth,
                boxHeight
            )
        // We set the margins on the childParams here
        if (boxMargin > 0) {
            childParams.setMargins(boxMargin, boxMargin, boxMargin, boxMargin)
        } else {
            childParams.setMargins(
                boxMarginLeft,
                boxMarginTop,
                boxMarginRight,
                boxMarginBottom
            )
        }

        // We create the number of OtpItemViews with their params set
        for (counter in 0 until otpLength) {
            val itemView = OtpItemView(context, attrs)
            itemView.apply {
                setBoxBackgroundActive(boxBackgroundActive)
                setBoxBackgroundInactive(boxBackgroundInactive)
                setBoxBackgroundSuccess(boxBackgroundSuccess)
                setBoxBackgroundError(boxBackgroundError)
                setHideOTPDrawable(hideOtpDrawable)
                setHideOTP(hideOtp)
                setOtpTextTypeFace(typefaceName)
                setTextColor(textColor)
                setOtpTextSize(textSize)
                initView()
                val itemState = if (counter == 0) OtpItemState.ACTIVE else OtpItemState.INACTIVE
                setViewState(itemState)
            }
            // We add this item view to the layout
            containerLayout.addView(itemView, counter, childParams)
        }
    }

    private fun setFocusDetection(editText: OtpEditText?) {
        editText?.onFocusChangeListener =
            OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onBoxFocusChanged(view, hasFocus)
            }
    }

    /**
     * Null only when the edit text is gone; otherwise it may hold fewer than otpLength digits.
     */
    val otp: String?
        get() = otpEditText?.text?.toString()

    fun clearOtp() {
        otpEditText?.clear()
    }

    fun resetOtp() {
        otpEditText?.reset()
    }

    fun setOTP(otp: String) {
        otpEditText?.setText(otp)
    }

    /**
     * Registers the listener on both this view and the edit text, which covers its whole area.
     */
    override fun setOnTouchListener(onTouchListener: OnTouchListener) {
        super.setOnTouchListener(onTouchListener)
        otpEditText?.setOnTouchListener(onTouchListener)
    }

    fun setOtpListener(otpListener: OtpListener?) {
        this.otpListener = otpListener
    }

    /**
     * A focused edit text with "12" gives index 2, so box 2 becomes active; losing focus passes
     * -1, which matches no box and leaves all of them inactive.
     */
    private fun onBoxFocusChanged(view: View, hasFocus: Boolean) {
        var focusIndex: Int
        if (view.isFocused) {
            focusIndex = otp?.length ?: return
        } else {
            otp ?: return
            focusIndex = -1
        }
        setFocus(focusIndex)
    }

    /**
     * Applies one state, such as success or error, to every box; the next text change calls
     * setFocus, which overwrites it with ACTIVE or INACTIVE.
     */
    fun setOtpState(state: OtpItemState) {
        otpContainer.children.forEachIndexed { index, view ->
            (view as OtpItemView).setViewState(state)
        }
    }

    /**
     * A box is marked ACTIVE only if its index matches and the edit text has focus.
     */
    private fun setFocus(index: Int) {
        // We update the state of each and every item of the container
        otpContainer.children.forEachIndexed { counter, v ->
            val itemState = if (counter == index && otpEditText?.isFocused == true){
                OtpItemState.ACTIVE
            } else{
                OtpItemState.INACTIVE
            }
            (v as OtpItemView).setViewState(itemState)
        }
        // When every box is filled the index equals the child count, so no box matched above; with
        // 4 boxes and "1234" the index is 4 and box 3 is marked ACTIVE whether or not the edit
        // text has focus.
        if (index == otpContainer.childCount) {
            // We are probably at the end. We need to focus on the last child
            (otpContainer.getChildAt(otpContainer.childCount - 1) as OtpItemView).setViewState(OtpItemState.ACTIVE)
        }
    }

    private fun setTextWatcher(otpChildEditText: OtpEditText) {
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // We have nothing to do
            }

            // Boxes are filled first, then the active box is moved, then listeners are told;
            // entering the fourth digit of a length-4 code fires both onOtpChanged and
            // onOtpFilled.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setOTP(s)
                setFocus(s.length)

                // Notify the listeners that there is a change in the OTP text
                otpListener?.onOtpChanged(s.toString())

                if (s.length == otpLength) {
                    // if we have all our text filled up nicely
                    otpListener?.onOtpFilled(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {
                // We don't care
            }
        }
        otpChildEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Box i shows character i or an empty string, so deleting a digit also clears the boxes after
     * it; a String argument resolves to the other overload, which sets the edit text and reaches
     * this method through the watcher.
     */
    fun setOTP(chars: CharSequence) {
        // We set the text to the first length number of characters of the current input
        otpContainer.children.forEachIndexed { index, view ->
            val itemText = if (index < chars.length) chars[index].toString() else ""
            (view as OtpItemView).setText(itemText)
        }
    }

    /**
     * onOtpChanged fires on every text change, and onOtpFilled fires only when the length equals
     * otpLength.
     */
    interface OtpListener {
        fun onOtpFilled(otp: String)
        fun onOtpChanged(otp: String)
    }
}
