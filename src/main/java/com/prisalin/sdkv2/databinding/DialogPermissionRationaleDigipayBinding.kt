/*
 * Gives typed access to a dialog layout's title and description texts and its confirm and cancel
 * buttons. bind looks each one up by id under the given view, and getRoot hands that view back.
 */
package com.prisalin.sdkv2.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R

internal class DialogPermissionRationaleDigipayBinding(
    private val rootView: View,
    val titleText: TextView,
    val descriptionText: TextView,
    val confirmButton: Button,
    val cancelButton: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogPermissionRationaleDigipayBinding(
            view, view.findViewById(R.id.titleText), view.findViewById(R.id.descriptionText),
            view.findViewById(R.id.confirmButton), view.findViewById(R.id.cancelButton)
        )
    }
}
