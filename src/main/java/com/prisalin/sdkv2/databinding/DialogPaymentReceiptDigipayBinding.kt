/*
 * Holds the receipt dialog's views, each found once by id in bind under the given root: the share
 * area, four images, five text views, an info list, and the share and timer buttons.
 */
package com.prisalin.sdkv2.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R

/**
 * Unlike the other bindings here, this class is public, so code outside the module can bind the
 * dialog's layout.
 */
class DialogPaymentReceiptDigipayBinding(
    private val rootView: View,
    val shareViewConstraint: View,
    val digipayIcon: ImageView,
    val digipayIconJustForShare: ImageView,
    val imageClose: ImageView,
    val imageStatus: ImageView,
    val textViewStatus: TextView,
    val textViewAmount: TextView,
    val textViewTopDesc: TextView,
    val textViewTrackingCode: TextView,
    val textViewCode: TextView,
    val recyclerViewInfo: RecyclerView,
    val buttonShare: Button,
    val buttonTimer: Button,
) : ViewBinding {
    /**
     * getRoot returns the view that was passed to bind, the same view that every lookup searched.
     */
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogPaymentReceiptDigipayBinding(
            view, view.findViewById(R.id.shareViewConstraint), view.findViewById(R.id.digipayIcon),
            view.findViewById(R.id.digipayIconJustForShare), view.findViewById(R.id.imageClose),
            view.findViewById(R.id.imageStatus), view.findViewById(R.id.textViewStatus),
            view.findViewById(R.id.textViewAmount), view.findViewById(R.id.textViewTopDesc),
            view.findViewById(R.id.textViewTrackingCode), view.findViewById(R.id.textViewCode),
            view.findViewById(R.id.recyclerViewInfo), view.findViewById(R.id.buttonShare), view.findViewById(R.id.buttonTimer)
        )
    }
}
