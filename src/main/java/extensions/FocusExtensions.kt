package extensions

import android.view.View

/** Tells whether the view, or a view inside it, holds the focus, each time the focus moves. */
fun View.observe(listener: (Boolean) -> Unit) {
    viewTreeObserver.addOnGlobalFocusChangeListener { _, _ -> listener(hasFocus()) }
}

/** Hidden; with [keepSpace] it still takes its room in the layout. */
fun View.gone(keepSpace: Boolean) {
    visibility = if (keepSpace) View.INVISIBLE else View.GONE
}

/** A numeric field of the card's credentials; [onChanged] hears its text after each change. */
fun android.widget.EditText.configureInput(onChanged: (String) -> Unit = {}) {
    inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD
    addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) = onChanged(s.toString())
    })
}

fun com.google.android.material.textfield.TextInputLayout.clearErrorState() {
    error = null
    isErrorEnabled = false
}
