/*
 * Gives typed access to a dialog layout's title and description texts and its settings and cancel
 * buttons. bind looks each view up by id under the view it is given, and getRoot returns that same
 * view.
 */
package com.prisalin.sdkv2.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R

internal class DialogPermissionNeverAskAgainDigipayBinding(
    private val rootView: View,
    val titleText: TextView,
    val descriptionText: TextView,
    val settingsButton: Button,
    val cancelButton: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogPermissionNeverAskAgainDigipayBinding(
            view, view.findViewById(R.id.titleText), view.findViewById(R.id.descriptionText),
            view.findViewById(R.id.settingsButton), view.findViewById(R.id.cancelButton)
        )
    }
}
