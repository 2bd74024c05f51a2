/*
 * A text field that keeps its XML hint aside and shows it only while focused, and draws configured
 * start and end icons that it can tint. initAttributes reads the styled attributes, installs the
 * icons, and adds a text listener. That listener calls showClearIcon whenever text is non-empty
 * and puts the configured icons back when text is empty. showClearIcon also installs a touch
 * handler that clears the text on a tap over the left drawable. Losing focus removes the hint and
 * every compound drawable, and regaining focus restores the hint.
 */
package com.prisalin.sdkv2.designsystem.edittext

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.addTextChangedListener
import com.google.android.material.textfield.TextInputEditText
import com.prisalin.sdkv2.R

class EditTextWithClearDigiPay : TextInputEditText {

    /**
     * Holds the hint taken from XML in initAttributes; onFocusChanged copies it back into hint on
     * focus.
     */
    var hintText: String? = null
    private var startDrawable: Drawable? = null
    private var startTintResId: Int? = null
    /**
     * Null or -1 both mean no end icon: initAttributes turns -1 into null, but setEndDrawableResId
     * turns null into -1.
     */
    private var endDrawableResId: Int? = null
    private var endTintResId: Int? = null
    /**
     * Called from onFocusChanged with the new focus state after the superclass has handled the
     * change.
     */
    var focusChange: ((Boolean) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    /**
     * An unset reference attribute reads as -1 here, and takeIf maps that to null so that "absent"
     * has one form in the fields.
     */
    fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithClearDigiPay, defStyleAttr, 0)

        endDrawableResId =
            typedArray.getResourceId(R.styleable.EditTextWithClearDigiPay_drawableEnd, -1).takeIf { it != -1 }

        val startDrawableResId = typedArray.getResourceId(R.styleable.EditTextWithClearDigiPay_drawableStart, -1)
        startDrawable = if (startDrawableResId != -1) {
            ContextCompat.getDrawable(context, startDrawableResId)
        } else {
            null
        }

        startTintResId =
            typedArray.getResourceId(R.styleable.EditTextWithClearDigiPay_tintStart, -1).takeIf { it != -1 }

        endTintResId =
            typedArray.getResourceId(R.styleable.EditTextWithClearDigiPay_tintEnd, -1).takeIf { it != -1 }

        hint?.toString()?.let { hintText = it }
        // Clearing the hint means an unfocused field shows no hint; onFocusChanged restores
        // hintText when focus arrives.
        hint = ""

        setCompoundDrawablesRelativeWithIntrinsicBounds(
            tintDrawable(startDrawable, startTintResId), null, loadTintedDrawable(endDrawableResId, endTintResId), null
        )

        // Both branches rebuild the icons from the fields, so later changes made through the
        // setters are picked up on the next text change.
        addTextChangedListener {
            if (!it.isNullOrEmpty()) {
                showClearIcon()
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tintDrawable(startDrawable, startTintResId),
                    null,
                    loadTintedDrawable(endDrawableResId, endTintResId),
                    null
                )
            }
        }


        // Recycling happens last because every attribute read above must finish before the typed
        // array is released.
        typedArray.recycle()
    }

    fun setStartDrawable(drawable: Drawable?) {
        this.startDrawable = drawable
        // The new drawable is shown untinted, because the tint read from XML belonged to the old
        // drawable.
        startTintResId = null
        val startIcon = tintDrawable(startDrawable, startTintResId)
        setCompoundDrawablesRelativeWithIntrinsicBounds(startIcon, null, loadTintedDrawable(endDrawableResId, endTintResId), null)
        // Each call adds one more text listener next to the one from initAttributes; all of them
        // apply the same drawables from the fields.
        addTextChangedListener {
            if (!it.isNullOrEmpty()) {
                showClearIcon()
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tintDrawable(startDrawable, startTintResId),
                    null,
                    loadTintedDrawable(endDrawableResId, endTintResId),
                    null
                )
            }
        }
    }

    fun setEndDrawableResId(endDrawable: Int?) {
        // Null is stored as -1, which loadTintedDrawable and showClearIcon both read as no end
        // icon.
        this.endDrawableResId = endDrawable ?: -1
        this.endTintResId = null
        val startIcon = tintDrawable(startDrawable, startTintResId)
        setCompoundDrawablesRelativeWithIntrinsicBounds(startIcon, null, loadTintedDrawable(endDrawableResId, endTintResId), null)
        addTextChangedListener {
            if (!it.isNullOrEmpty()) {
                showClearIcon()
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tintDrawable(startDrawable, startTintResId),
                    null,
                    loadTintedDrawable(endDrawableResId, endTintResId),
                    null
                )
            }

        }
    }

    /**
     * This sets the color filter on the drawable object it is given and returns that same object,
     * so repeated calls re-tint the stored startDrawable in place.
     */
    fun tintDrawable(drawable: Drawable?, tintColorResId: Int?): Drawable? {
        if (drawable != null && tintColorResId != null) {
            drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, tintColorResId), BlendModeCompat.SRC_IN
            )
        }
        return drawable
    }

    /**
     * Unlike tintDrawable, this asks ContextCompat for the drawable again on every call, using the
     * resource id.
     */
    fun loadTintedDrawable(drawableResId: Int?, tintColorResId: Int?): Drawable? {
        // -1 marks "no drawable"
        if (drawableResId != null && drawableResId != -1) {
            val drawable = ContextCompat.getDrawable(context, drawableResId)
            if (drawable != null && tintColorResId != null) {
                drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, tintColorResId), BlendModeCompat.SRC_IN
                )
            }
            return drawable
        }
        return null
    }

    /**
     * The end icon shown here is the configured end drawable, not a separate clear icon.
     */
    fun showClearIcon() {
        val startIcon = tintDrawable(startDrawable, startTintResId)
        val endIcon = if (endDrawableResId != -1) {
            loadTintedDrawable(endDrawableResId, endTintResId)
        } else {
            null
        }

        setCompoundDrawablesRelativeWithIntrinsicBounds(startIcon, null, endIcon, null)

        // Clears the text when a touch ends on the left compound drawable
        setOnTouchListener { view, event ->
            val editText = view as? TextInputEditText
            if (editText != null && event.action == MotionEvent.ACTION_UP) {
                // Index 0 is the left drawable. For a field with paddingLeft 16 and a 24px-wide
                // left drawable, a touch released at x between 16 and 40 clears the text; with no
                // left drawable the range shrinks to x == 16.
                val leftDrawable = editText.compoundDrawables[0]
                if (event.x <= editText.paddingLeft + (leftDrawable?.intrinsicWidth ?: 0) &&
                    event.x >= editText.paddingLeft
                ) {
                    setText("")
                    // Returning true consumes the release, so the field's own touch handling does
                    // not run for that tap.
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        focusChange?.invoke(focused)
        if (!focused) {
            hint = ""
            // All four compound drawables are removed while unfocused. Focusing with empty text
            // does not bring them back here; that waits for the next text change.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            hint = hintText
            if (text.toString().isNotEmpty()) {
                showClearIcon()
            }
        }
    }

    override fun performLongClick(): Boolean {
        return try {
            // Any exception from the superclass long-click is printed and reported as not handled.
            super.performLongClick()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        return super.onTextContextMenuItem(id)
    }

}
