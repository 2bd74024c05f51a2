package viewutils

import android.view.View
import android.widget.TextView
import extensions.applyStyle
import extensions.isHtml
import extensions.setHtmlText

fun View.show() { visibility = View.VISIBLE }
fun View.hide() { visibility = View.GONE }
fun View.setVisible(visible: Boolean) { visibility = if (visible) View.VISIBLE else View.GONE }

/** A text that may be HTML: shown styled when it is. */
object TextHelper {
    fun setText(view: TextView, text: String) {
        if (text.isHtml()) view.setHtmlText(text) else view.text = text
    }
}

object ViewVisibilityHelper {
    fun show(view: View) = view.show()

    /** An input's clear button starts hidden, until there is text to clear. */
    fun initClearButton(view: View) = view.hide()

    /** The text's colour and size (sp). */
    fun style(view: TextView, colorRes: Int, sizeSp: Int) = view.applyStyle(colorRes, sizeSp)
}

fun resolveColor(context: android.content.Context, colorRes: Int): Int = androidx.core.content.ContextCompat.getColor(context, colorRes)

fun android.content.Context.resolveColorStateList(colorRes: Int): android.content.res.ColorStateList? =
    androidx.core.content.ContextCompat.getColorStateList(this, colorRes)
