package extensions

import android.view.View

/** Tells whether the view, or a view inside it, holds the focus, each time the focus moves. */
fun View.observe(listener: (Boolean) -> Unit) {
    viewTreeObserver.addOnGlobalFocusChangeListener { _, _ -> listener(hasFocus()) }
}
