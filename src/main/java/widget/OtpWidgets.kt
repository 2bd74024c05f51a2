/*
 * Draws a one-time code as a row of boxes. OtpEditText is an invisible, cursorless field that
 * takes the typing, and each OtpItemView shows one character of it, or an image instead when
 * hiding is on, on the background resource stored for its OtpItemState. An OtpItemView's setters
 * only store values. initView then builds its children, so the hide image must be set before
 * initView, while the hide flag is read on each setText. DimenUtils turns dp, and a default of 18
 * sp, into pixels.
 */
package widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

/** A code box's look: where typing goes, waiting, accepted or refused. */
enum class OtpItemState { ACTIVE, INACTIVE, SUCCESS, ERROR }

/** The hidden field that holds the typed code behind the boxes. */
class OtpEditText(context: Context) : AppCompatEditText(context) {
    init {
        // A transparent background and text colour, with no cursor, keep the field from drawing
        // anything of its own.
        setBackgroundColor(0)
        setTextColor(0)
        isCursorVisible = false
    }

    fun clear() {
        setText("")
    }

    /**
     * Unlike clear, this also drops focus, so the field stops taking keys until it is focused
     * again.
     */
    fun reset() {
        setText("")
        clearFocus()
    }
}

/** One box of a code: its digit, or a star for a PIN, on the background of its state. */
class OtpItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context) {
    private val textView = TextView(context)
    private val hiddenView = ImageView(context)
    /**
     * Holds one background resource per state, indexed by OtpItemState ordinal. A 0 means unset,
     * and setViewState then leaves the current background.
     */
    private var backgrounds = IntArray(4)
    private var hideOtp = false
    private var hideDrawable = 0

    fun setBoxBackgroundActive(res: Int) { backgrounds[OtpItemState.ACTIVE.ordinal] = res }
    fun setBoxBackgroundInactive(res: Int) { backgrounds[OtpItemState.INACTIVE.ordinal] = res }
    fun setBoxBackgroundSuccess(res: Int) { backgrounds[OtpItemState.SUCCESS.ordinal] = res }
    fun setBoxBackgroundError(res: Int) { backgrounds[OtpItemState.ERROR.ordinal] = res }
    fun setHideOTPDrawable(res: Int) { hideDrawable = res }
    fun setHideOTP(hide: Boolean) { hideOtp = hide }
    fun setOtpTextTypeFace(name: String?) { if (name != null) textView.typeface = Typeface.create(name, Typeface.NORMAL) }
    fun setTextColor(color: Int) = textView.setTextColor(color)
    fun setOtpTextSize(size: Float) = textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)

    fun initView() {
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Zero means no image was given. The image always starts gone, and only setText shows it.
        if (hideDrawable != 0) hiddenView.setImageResource(hideDrawable)
        hiddenView.visibility = GONE
        addView(hiddenView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setViewState(state: OtpItemState) {
        val res = backgrounds[state.ordinal]
        if (res != 0) setBackgroundResource(res)
    }

    /**
     * When hiding, the text view is emptied and the image shows for any non-empty text, so "7"
     * shows the image and "" hides it.
     */
    fun setText(text: String) {
        if (hideOtp) {
            hiddenView.visibility = if (text.isEmpty()) GONE else VISIBLE
            textView.text = ""
        } else {
            textView.text = text
        }
    }
}

object DimenUtils {
    /**
     * applyDimension returns a float that toInt truncates, so 10 dp at density 2.75 gives 27.5 and
     * then 27 px.
     */
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    fun defaultTextSize(context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, context.resources.displayMetrics)
}
