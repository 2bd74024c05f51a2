/*
 * Gives typed access to a layout's WebView, which bind finds by id under the given view; getRoot
 * returns that view.
 */
package com.prisalin.sdkv2.databinding

import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R

internal class FragmentWebViewDigipayBinding(private val rootView: View, val webView: WebView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentWebViewDigipayBinding(view, view.findViewById(R.id.webView))
    }
}
