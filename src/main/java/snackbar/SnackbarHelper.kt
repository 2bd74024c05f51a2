/*
 * Shows snackbars for a fragment, doing nothing when the fragment is not added or has no view.
 */
package snackbar

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    fun show(anchor: View, fragment: Fragment, message: String) {
        if (fragment.isAdded) Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show()
    }

    fun show(fragment: Fragment, message: String, duration: Int) {
        fragment.view?.let { Snackbar.make(it, message, duration).show() }
    }
}

fun Fragment.showSnackbar(message: String, duration: Int) = SnackbarHelper.show(this, message, duration)
