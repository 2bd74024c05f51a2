package extensions

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

fun View.show() { visibility = View.VISIBLE }
fun View.hide() { visibility = View.GONE }
fun View.visible() { visibility = View.VISIBLE }
fun View.gone() { visibility = View.GONE }

/** The text's colour and size (sp). */
fun TextView.applyStyle(colorRes: Int, sizeSp: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
    textSize = sizeSp.toFloat()
}

fun String.isHtml(): Boolean = Regex("<[a-zA-Z][^>]*>").containsMatchIn(this)

fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
}

/** Runs the block while the fragment lives. */
fun Fragment.launch(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)

/** Collects while the fragment is at least started. */
fun Fragment.launchOnLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, block) }

/** Runs the action each time the view is shown. */
fun View.onVisibilityChanged(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        private var shown = false
        override fun onGlobalLayout() {
            val now = isShown
            if (now && !shown) action()
            shown = now
        }
    })
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/** A slow fade in and out, over and over, while the view waits. */
fun View.pulse() {
    startAnimation(android.view.animation.AlphaAnimation(1f, 0.3f).apply {
        duration = 800
        repeatMode = android.view.animation.Animation.REVERSE
        repeatCount = android.view.animation.Animation.INFINITE
    })
}
