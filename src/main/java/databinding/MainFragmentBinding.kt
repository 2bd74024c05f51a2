/*
 * Holds the bindings of the main screen, its feature rows, the pay view, the receipt rows, the
 * pay-and-preview sheet, the PIN info card and the web-view screen with its error layout. The bind
 * functions look up each child by id under a given view; the inflate functions create the view
 * first and then bind it. The two merge layouts inflate into the parent and use it as their root,
 * so their children are found among the parent's views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings.findChildViewById
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.uicoreex.ButtonProgressDigiPay
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay

/** View bindings of the SDK's layouts, as the build's view-binding generator writes them. */
internal class MainFragmentBinding(
    private val rootView: View,
    val forSnackbar: View,
    val buttonContinue: Button,
    val buttonClose: ImageView,
    val payView: PayViewDigiPay,
    val recyclerViewFeatures: RecyclerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * A missing id puts null into a non-null parameter, so the constructor throws.
         */
        @JvmStatic
        fun bind(view: View) = MainFragmentBinding(
            view, view.findViewById(R.id.forSnackbar), view.findViewById(R.id.buttonContinue),
            view.findViewById(R.id.buttonClose), view.findViewById(R.id.payView), view.findViewById(R.id.recyclerViewFeatures)
        )
    }
}

class PaymentItemBinding(
    private val rootView: View,
    val textTitle: TextView,
    val textDescription: TextView,
    val textBadge: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with the caller's parent and attach flag, then binds whatever view the inflater
         * returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.item_payment_feature_digipay, parent, attach))

        @JvmStatic
        fun bind(view: View) = PaymentItemBinding(
            view, view.findViewById(R.id.textTitle), view.findViewById(R.id.textDescription), view.findViewById(R.id.textBadge)
        )
    }
}

class PayViewBinding(
    private val rootView: View,
    val titleText: TextView,
    val amountText: TextView,
    val currencyText: TextView,
    val payButton: ButtonProgressDigiPay,
    val payViewIcon: ImageView,
    val payViewHorizontalGuideLine: Guideline,
) : ViewBinding {
    /**
     * The root is the parent the layout merged into, not a view of the layout's own.
     */
    override fun getRoot() = rootView

    companion object {
        /** The layout is a merge: its views join the parent. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): PayViewBinding {
            // A merge layout needs a parent to attach to, and this two-argument inflate attaches
            // to parent.
            inflater.inflate(R.layout.view_pay_digipay, parent)
            // findChildViewById searches parent's children and their descendants but not parent
            // itself. Each !! turns a missing view into an immediate NullPointerException.
            return PayViewBinding(
                parent, findChildViewById(parent, R.id.titleText)!!, findChildViewById(parent, R.id.amountText)!!,
                findChildViewById(parent, R.id.currencyText)!!, findChildViewById(parent, R.id.payButton)!!,
                findChildViewById(parent, R.id.payViewIcon)!!, findChildViewById(parent, R.id.payViewHorizontalGuideLine)!!
            )
        }
    }
}

class ItemPaymentReceiptBinding(private val rootView: View, val textTitle: TextView, val textValue: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemPaymentReceiptBinding {
            // attach is passed straight to the inflater, and the lookups run on the view it
            // returns.
            val view = inflater.inflate(R.layout.item_payment_receipt_digipay, parent, attach)
            return ItemPaymentReceiptBinding(view, view.findViewById(R.id.textTitle), view.findViewById(R.id.textValue))
        }
    }
}

internal class BottomSheetPayAndPreviewDigipayBinding(
    private val rootView: View,
    val walletButton: com.prisalin.sdkv2.designsystem.views.PayAndPreviewCardViewDigiPay,
    val payButton: PayViewDigiPay,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = BottomSheetPayAndPreviewDigipayBinding(
            view, view.findViewById(R.id.walletButton), view.findViewById(R.id.payButton)
        )
    }
}

class PinInfoCardViewBinding(private val rootView: View, val titleText: TextView, val userNameText: TextView, val amountText: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /** The layout is a merge: its views join the parent. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): PinInfoCardViewBinding {
            // Attaches the merge layout's views to parent, as PayViewBinding does.
            inflater.inflate(R.layout.view_pin_info_card_digipay, parent)
            // Uses the same lookup rule as PayViewBinding: every view must be found among parent's
            // descendants.
            return PinInfoCardViewBinding(parent, findChildViewById(parent, R.id.titleText)!!,
                findChildViewById(parent, R.id.userNameText)!!, findChildViewById(parent, R.id.amountText)!!)
        }
    }
}

class LayoutTacLoadingDigipayBinding(
    private val rootView: View,
    val appCompatImageView: ImageView,
    val versionName: TextView,
    val progressBar: android.widget.ProgressBar,
    val btnTryAgain: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Used both on its own and as FragmentTacDigipayBinding's errorLayout.
         */
        @JvmStatic
        fun bind(view: View) = LayoutTacLoadingDigipayBinding(
            view, view.findViewById(R.id.appCompatImageView), view.findViewById(R.id.versionName),
            view.findViewById(R.id.progressBar), view.findViewById(R.id.btnTryAgain)
        )
    }
}

class FragmentTacDigipayBinding(
    private val rootView: View,
    val webView: android.webkit.WebView,
    val btnAccept: Button,
    val btnCancel: Button,
    val errorLayout: LayoutTacLoadingDigipayBinding,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * errorLayout is bound as its own layout from the included view, so its image, version
         * text, progress bar and retry button are looked up only inside that subtree.
         */
        @JvmStatic
        fun bind(view: View) = FragmentTacDigipayBinding(
            view, view.findViewById(R.id.webView), view.findViewById(R.id.btnAccept), view.findViewById(R.id.btnCancel),
            LayoutTacLoadingDigipayBinding.bind(view.findViewById(R.id.errorLayout))
        )
    }
}
