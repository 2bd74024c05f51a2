package com.prisalin.sdkv2.android

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDelegate

/**
 * The app and this SDK share one resource table, in which the layouts that the support library and
 * androidx both ship are the support library's: they name android.support widgets. Inflated here,
 * those become their androidx counterparts; every other view goes to AppCompat as usual.
 */
internal class SupportClassInflaterFactory(private val delegate: AppCompatDelegate) : LayoutInflater.Factory2 {

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val mapped = androidxName(name)
        if (mapped != name) return LayoutInflater.from(context).createView(mapped, null, attrs)
        return delegate.createView(parent, name, context, attrs)
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
        onCreateView(null, name, context, attrs)

    companion object {
        private val classes = mapOf(
            "android.support.v7.widget.RecyclerView" to "androidx.recyclerview.widget.RecyclerView",
            "android.support.v7.widget.CardView" to "androidx.cardview.widget.CardView",
            "android.support.v4.widget.NestedScrollView" to "androidx.core.widget.NestedScrollView",
            "android.support.design.widget.CoordinatorLayout" to "androidx.coordinatorlayout.widget.CoordinatorLayout",
            "android.support.design.widget.Snackbar\$SnackbarLayout" to "com.google.android.material.snackbar.Snackbar\$SnackbarLayout",
            "android.support.design.widget.SnackbarContentLayout" to "com.google.android.material.snackbar.SnackbarContentLayout",
        )
        private val packages = listOf(
            "android.support.v7.widget." to "androidx.appcompat.widget.",
            "android.support.v7.view.menu." to "androidx.appcompat.view.menu.",
            "android.support.design.internal." to "com.google.android.material.internal.",
        )

        fun androidxName(name: String): String = classes[name]
            ?: packages.firstOrNull { name.startsWith(it.first) }?.let { it.second + name.removePrefix(it.first) }
            ?: name
    }
}
