package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R

/** View bindings of the cash-in, credential and other payment sheets' layouts. */
internal class BottomSheetInAccessibleFeatureDigipayBinding(
    private val rootView: View,
    val messageView: TextView,
    val closeButton: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = BottomSheetInAccessibleFeatureDigipayBinding(
            view, view.findViewById(R.id.messageView), view.findViewById(R.id.closeButton)
        )
    }
}

internal class FailedIpgReceiptBinding(
    private val rootView: View,
    val recyclerViewActivityInfo: RecyclerView,
    val textViewAmount: TextView,
    val textViewStatus: TextView,
    val textViewTopDesc: TextView,
    val buttonClose: ImageView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FailedIpgReceiptBinding(
            view, view.findViewById(R.id.recyclerViewActivityInfo), view.findViewById(R.id.textViewAmount),
            view.findViewById(R.id.textViewStatus), view.findViewById(R.id.textViewTopDesc), view.findViewById(R.id.buttonClose)
        )
    }
}
