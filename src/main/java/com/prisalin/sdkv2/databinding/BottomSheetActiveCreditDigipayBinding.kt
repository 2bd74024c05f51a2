/*
 * Gives typed access to the bottom sheet's root view and its OK button, which bind looks up by id.
 */
package com.prisalin.sdkv2.databinding

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R

internal class BottomSheetActiveCreditDigipayBinding(private val rootView: View, val btnOk: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = BottomSheetActiveCreditDigipayBinding(view, view.findViewById(R.id.btnOk))
    }
}
