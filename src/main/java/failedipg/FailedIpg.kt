package failedipg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewModel
import com.prisalin.sdkv2.library.navigation.model.PaymentReceiptInfoNavModel
import databinding.ItemPaymentReceiptBinding

/** The failed gateway payment's rows, title and value; a copyable row hands its value to onCopy when tapped. */
class AdapterFailedIpd(private val onCopy: (String?) -> Unit) :
    ListAdapter<PaymentReceiptInfoNavModel, AdapterFailedIpd.Holder>(Diff) {

    class Holder(val binding: ItemPaymentReceiptBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPaymentReceiptBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.textTitle.text = item.title
        holder.binding.textValue.text = item.value
        holder.binding.root.setOnClickListener(if (item.copyable == true) { _ -> onCopy(item.value) } else null)
    }

    private object Diff : DiffUtil.ItemCallback<PaymentReceiptInfoNavModel>() {
        override fun areItemsTheSame(a: PaymentReceiptInfoNavModel, b: PaymentReceiptInfoNavModel) = a.title == b.title
        override fun areContentsTheSame(a: PaymentReceiptInfoNavModel, b: PaymentReceiptInfoNavModel) = a == b
    }
}

/** The receipt shows only its arguments: no state of its own. */
class FailedIpgViewModel : BaseViewModel()
