/*
 * Runs a payment page in a WebView and passes the results the page sends back to a ViewModel.
 * onCreate builds the ViewModel from the navigation arguments. onViewCreated then loads the pay
 * URL, registers back handling and starts the result observer. The page reaches this fragment
 * through a JavaScript interface, and onResponse forwards each string to viewModel.handleResponse.
 */
package com.prisalin.sdkv2.feature.webview

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.navigation.fragment.navArgs
import base.BaseVmFragment
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.FragmentWebViewDigipayBinding
import di.CredentialModule
import extensions.launch
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import webview.JavascriptBridge
import webview.PayWebViewClient
import webview.PaymentResultObserver
import webview.WebViewArgs
import webview.WebViewResponseListener
import webview.WebViewViewModel

internal class WebViewFragment : BaseVmFragment(R.layout.fragment_web_view_digipay),
    WebViewResponseListener {

    private val navArgs: WebViewArgs by navArgs()

    private val binding by viewBinding(FragmentWebViewDigipayBinding::bind)

    /**
     * Set in onCreate, which runs before the page is loaded and so before any onResponse call.
     */
    internal lateinit var viewModel: WebViewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dependencies = CredentialModule.webViewDependencies(navArgs)
        viewModel = WebViewViewModel(dependencies.paymentArgs, dependencies.useCase, dependencies.dispatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a pay URL nothing is loaded, but back handling and the observer are still set
        // up.
        navArgs.model.payUrl?.run {
            startPayment(this)
        }
        requireActivity().onBackPressedDispatcher.bindOnBackPressed()
        subscribeOnViewModelEvents()
    }

    private fun startPayment(payUrl: String) {
        binding?.webView?.apply {
            webViewClient = PayWebViewClient()
            settings.apply {
                mediaPlaybackRequiresUserGesture = false
                javaScriptCanOpenWindowsAutomatically = true
                allowFileAccess = false
                setGeolocationEnabled(true)
                setJavaScriptEnabled(true)
                setDomStorageEnabled(true)
                setDatabaseEnabled(true)
            }
            // Page scripts see this as the global object Android. The bridge receives this
            // fragment as its WebViewResponseListener.
            addJavascriptInterface(JavascriptBridge(this@WebViewFragment), "Android")
            loadUrl(payUrl)
        }
    }

    private fun subscribeOnViewModelEvents() {
        launch(PaymentResultObserver(this, null))
    }

    private fun OnBackPressedDispatcher.bindOnBackPressed() {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first walks the WebView history. When there is none, or the binding is
                // gone, the whole activity finishes, not only this fragment.
                binding?.webView?.run {
                    if (canGoBack()) {
                        goBack()
                    } else {
                        requireActivity().finish()
                    }
                } ?: run {
                    requireActivity().finish()
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is dropped with the view and registered
        // again for each new view.
        addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    override fun onResponse(response: String) {
        viewModel.handleResponse(response)
    }
}
