/*
 * Shows a receipt's rows in a RecyclerView. ListAdapter diffs each submitted list through Diff.
 * For each visible row, onBindViewHolder sets the title and value, attaches the copy tap, and
 * passes the tracking code's value to onTrackingCode.
 */
package com.prisalin.sdkv2.feature.paymentreceipt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.sdkv2.library.navigation.model.PaymentReceiptInfoNavModel
import databinding.ItemPaymentReceiptBinding

/**
 * The receipt's rows, title and value; a copyable row copies its value when tapped. The row titled as
 * the tracking code also fills the receipt's tracking code.
 */
internal open class AdapterPaymentReceipt(
    private val onCopy: (String?) -> Unit,
    private val onTrackingCode: (String) -> Unit = {},
) : ListAdapter<PaymentReceiptInfoNavModel, AdapterPaymentReceipt.Holder>(Diff) {

    class Holder(val binding: ItemPaymentReceiptBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPaymentReceiptBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.textTitle.text = item.title
        holder.binding.textValue.text = item.value
        /**
         * A null listener clears one left on a recycled row, so a non-copyable row never copies
         * the value of a row bound to it earlier.
         */
        holder.binding.root.setOnClickListener(if (item.copyable == true) { _ -> onCopy(item.value) } else null)
        /**
         * Runs on every bind of that row, so onTrackingCode can be called more than once, for
         * example after the row scrolls out and back.
         */
        if (item.title == TRACKING_CODE && item.value != null) onTrackingCode(item.value)
    }

    private object Diff : DiffUtil.ItemCallback<PaymentReceiptInfoNavModel>() {
        /**
         * Rows are matched by title, so the diff treats two rows with the same title as the same
         * item.
         */
        override fun areItemsTheSame(a: PaymentReceiptInfoNavModel, b: PaymentReceiptInfoNavModel) = a.title == b.title
        override fun areContentsTheSame(a: PaymentReceiptInfoNavModel, b: PaymentReceiptInfoNavModel) = a == b
    }

    companion object {
        const val TRACKING_CODE = "trackingCode"
    }
}
