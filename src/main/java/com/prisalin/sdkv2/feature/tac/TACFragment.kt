/*
 * Shows terms and conditions in a WebView that the user must accept or cancel. Accepting is passed
 * to the presenter. Cancelling, by button or back press, reports a CANCELED failure with the
 * presenter's ticket and finishes the activity. Progress runs in two halves: 0 to 50 on bind or
 * retry, and 51 to 100 when finishProgress is called. Loading state goes to a TacLoadingCollector
 * that also gets the error layout.
 */
package com.prisalin.sdkv2.feature.tac

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.flowWithLifecycle
import base.BaseVmFragment
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult
import databinding.FragmentTacDigipayBinding
import di.CredentialModule
import extensions.launch
import extensions.pulse
import tac.TACPresenter
import tac.TacLoadingCollector
import tac.TacWebChromeClient
import tac.TacWebViewClient
import viewutils.hide
import viewutils.setVisible
import viewutils.show

internal class TACFragment : BaseVmFragment(R.layout.fragment_tac_digipay) {

    private object TACFragmentBinder : (View) -> FragmentTacDigipayBinding {
        override fun invoke(p1: View): FragmentTacDigipayBinding =
            FragmentTacDigipayBinding.bind(p1)
    }

    private val binding: FragmentTacDigipayBinding? by viewBinding(TACFragmentBinder)

    /**
     * Each fragment instance gets its own presenter from the factory.
     */
    override val presenter: TACPresenter = CredentialModule.tacPresenterFactory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press cancels the flow and reports the cancellation
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A null description is sent as an empty string.
                failureResult(presenter.ticket, SdkException.CANCELED, "", presenter.description() ?: "")
                requireActivity().finish()
            }
        })
    }

    override fun observeFlows() {
        launch { observeEvents() }
        launch { observeUiState() }
        launch { observeTermsUrl() }
        launch { observeNavigation() }
    }

    override fun bindViews() {
        // Only the first half of the progress runs here; finishProgress runs the rest.
        launch { animateProgress(0, 50) }
        binding?.apply {
            btnAccept.setOnClickListener(::onAcceptClick)
            btnCancel.setOnClickListener(::onCancelClick)

            errorLayout.btnTryAgain.setOnClickListener(::onRetryClick)
        }

        binding?.errorLayout?.versionName?.text = "V 2.0.3-alpha25"
        launch { collectState() }
    }

    /**
     * The WebView settings are set before loading. The chrome and view clients are assigned right
     * after loadUrl, and both get this fragment. With no bound view, nothing happens.
     */
    internal fun loadTerms(url: String) {
        val webView = binding?.webView
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true
        webView?.loadUrl(url)
        webView?.webChromeClient = TacWebChromeClient(this)
        webView?.webViewClient = TacWebViewClient(this)
    }

    // Completes the second half of the progress animation
    internal fun finishProgress() {
        launch { animateProgress(51, 100) }
    }

    private suspend fun collectState() {

        // Without a bound error layout, nothing is shown and no loading state is collected.
        val layout = binding?.errorLayout ?: return


        layout.appCompatImageView.setVisible(true)
        layout.versionName.pulse()




        // flowWithLifecycle stops collecting when the lifecycle drops below STARTED and
        // resubscribes when it returns.
        presenter.loadingFlow()
            .flowWithLifecycle(lifecycle)
            .collect(TacLoadingCollector(this, layout))
    }

    private fun onAcceptClick(view: View) {
        presenter.onAccept()
    }

    private fun onCancelClick(view: View) {
        // Unlike the back-press path, the description is passed as it is, null included.
        failureResult(presenter.ticket, SdkException.CANCELED, "", presenter.description())
        requireActivity().finish()
    }

    /**
     * Shows the progress bar and hides the retry button, restarts the first progress half, then
     * asks the presenter to retry.
     */
    private fun onRetryClick(view: View) {
        binding?.errorLayout?.apply {
            progressBar.show()
            btnTryAgain.hide()
        }
        launch { animateProgress(0, 50) }
        presenter.retry()
    }

    /**
     * Stops the animations running on the error layout's views, such as the pulse started in
     * collectState.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.errorLayout?.apply {
            versionName.clearAnimation()
            appCompatImageView.clearAnimation()
            progressBar.clearAnimation()
        }
    }

}
