package com.prisalin.sdkv2.feature.tac

import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.google.android.material.snackbar.Snackbar
import com.prisalin.sdkv2.R
import kotlinx.coroutines.delay

/** A failed request: its message, and the loading view's retry button. */
internal suspend fun TACFragment.observeEvents() {
    presenter.errorMessages.collect { message -> view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() } }
}

internal suspend fun TACFragment.observeUiState() {
    presenter.failed.collect { failed ->
        view?.findViewById<View>(R.id.btnTryAgain)?.visibility = if (failed) View.VISIBLE else View.GONE
        if (failed) view?.findViewById<View>(R.id.progressBar)?.visibility = View.GONE
    }
}

/** The terms to accept: the page, with the accept and cancel buttons. */
internal suspend fun TACFragment.observeTermsUrl() {
    presenter.termsUrl.collect { url ->
        view?.findViewById<View>(R.id.termsLayout)?.visibility = View.VISIBLE
        loadTerms(url)
    }
}

/** On to the main screen, which replaces this one. */
internal suspend fun TACFragment.observeNavigation() {
    presenter.navigation.collect {
        findNavController().navigate(R.id.main_fragment, bundleOf(), navOptions { popUpTo(R.id.tac_fragment) { inclusive = true } })
    }
}

/** Moves the loading view's progress from one value to another, a step each 10 ms. */
internal suspend fun TACFragment.animateProgress(from: Int, to: Int) {
    for (value in from..to) {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = value
        delay(10)
    }
}
