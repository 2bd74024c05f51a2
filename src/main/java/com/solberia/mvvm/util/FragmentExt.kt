/*
 * Fragment helpers for ViewModel lookup scoped to the fragment, short Snackbars, and a view
 * accessor that throws.
 */
package com.solberia.mvvm.util

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.view.View

import com.solberia.mvvm.ViewModelFactory

@Suppress("UNCHECKED_CAST")
fun <T : ViewModel> Fragment.obtainViewModel(viewModelClass: Class<T>): T? {
    // A detached fragment has no activity, so callers get null and must handle it.
    return if (activity != null && activity!!.application != null) {
        // Scoped to this fragment, not shared with its activity.
        ViewModelProviders.of(this, ViewModelFactory.getInstance(this.activity!!.application)).get(viewModelClass)
    } else {
        null
    }
}

/**
 * Shows nothing and returns null when the fragment has no view.
 */
fun Fragment.showSnackbar(message: String) = view?.let {
    Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
}

/**
 * The fragment's view; fails while it has none, as the support library's later versions do.
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
