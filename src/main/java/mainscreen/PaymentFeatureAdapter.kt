/*
 * Shows payment features in a RecyclerView. ListAdapter diffs each submitted list with Diff.
 * onBindViewHolder fills the title, description and badge, then passes the binding to the caller's
 * bindItem callback.
 */
package mainscreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.PaymentItemBinding
import domain.PaymentFeature
import domain.PaymentFeatureBadge

/**
 * The main screen's payment features: title, description and badge. The badge's three handlers are
 * for its message, its action and its ticket code.
 */
class PaymentFeatureAdapter(
    private val bindItem: (PaymentItemBinding, Int, PaymentFeature) -> Unit,
    private val onBadgeMessage: (PaymentFeatureBadge) -> Unit,
    private val onBadgeAction: (PaymentFeatureBadge) -> Unit,
    private val onBadgeTicket: (PaymentFeatureBadge) -> Unit,
) : ListAdapter<PaymentFeature, PaymentFeatureAdapter.Holder>(Diff) {

    class Holder(val binding: PaymentItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(PaymentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.textTitle.text = item.title
        holder.binding.textDescription.text = item.description
        val badge = item.badge
        /**
         * The badge shows only when the feature has one and its message() is not null.
         */
        holder.binding.textBadge.visibility = if (badge?.message() != null) View.VISIBLE else View.GONE
        holder.binding.textBadge.text = badge?.message()
        /**
         * A null badge sets a null listener, so a recycled row does not keep the click handler of
         * the item it showed before.
         */
        holder.binding.textBadge.setOnClickListener(badge?.let { b ->
            View.OnClickListener {
                // The first match wins: a non-empty ticketCode beats an actionUrl, which beats the
                // plain message.
                when {
                    !b.ticketCode().isNullOrEmpty() -> onBadgeTicket(b)
                    b.actionUrl != null -> onBadgeAction(b)
                    else -> onBadgeMessage(b)
                }
            }
        })
        /**
         * Runs last, so the caller's bindItem can override anything set above.
         */
        bindItem(holder.binding, position, item)
    }

    private object Diff : DiffUtil.ItemCallback<PaymentFeature>() {
        /**
         * Rows are matched by featureName and redrawn when equals differs, so two features with
         * the same featureName count as one item.
         */
        override fun areItemsTheSame(a: PaymentFeature, b: PaymentFeature) = a.featureName == b.featureName
        override fun areContentsTheSame(a: PaymentFeature, b: PaymentFeature) = a == b
    }
}
