/*
 * Wraps three inflated sheet layouts in ViewBinding objects: each bind looks its child views up by
 * id once, on the view it is given, and keeps them as fields that fragments read afterwards. The
 * cash-in sheet's binding holds two nested bindings, each built on an included layout's root view
 * so that their children are searched only inside that part of the sheet. If an id is missing from
 * the layout, findViewById returns null, and the non-null constructor parameters reject it when
 * bind runs.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.prisalin.sdkv2.designsystem.views.CashInTextInputViewDigiPay
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R

/** View bindings of the cash-in, credential and other payment sheets' layouts. */
internal class BottomSheetInAccessibleFeatureDigipayBinding(
    private val rootView: View,
    val messageView: TextView,
    val closeButton: Button,
) : ViewBinding {
    /**
     * The view passed to bind, returned unchanged as the layout's top view.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * Static for Java callers; bind does no inflating, so the view must already hold this
         * layout.
         */
        @JvmStatic
        fun bind(view: View) = BottomSheetInAccessibleFeatureDigipayBinding(
            view, view.findViewById(R.id.messageView), view.findViewById(R.id.closeButton)
        )
    }
}

/**
 * Receipt of a failed gateway payment: a list for the activity rows plus amount, status and
 * description texts; its close control is an ImageView, not a Button.
 */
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

internal class BottomSheetCashInAndPayDigipayBinding(
    private val rootView: View,
    val cashInDescriptionLayout: CashInDescriptionBinding,
    val hintText: TextView,
    val wallet: WalletBalanceBinding,
    val chipCashinDefaults: ChipGroup,
    val amountInput: CashInTextInputViewDigiPay,
    val confirmButton: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    /** The description of the minimum cash-in, with the amount short of it. */
    class CashInDescriptionBinding(private val rootView: View, val descriptionText: TextView, val amountText: TextView) : ViewBinding {
        override fun getRoot() = rootView
    }

    class WalletBalanceBinding(private val rootView: View, val walletBalanceText: TextView) : ViewBinding {
        override fun getRoot() = rootView
    }

    companion object {
        @JvmStatic
        fun bind(view: View): BottomSheetCashInAndPayDigipayBinding {
            // The two included layouts are found first because descriptionText, amountText and
            // walletBalanceText are looked up inside them rather than across the whole sheet.
            val description = view.findViewById<View>(R.id.cashInDescriptionLayout)
            val wallet = view.findViewById<View>(R.id.wallet)
            return BottomSheetCashInAndPayDigipayBinding(
                view,
                CashInDescriptionBinding(description, description.findViewById(R.id.descriptionText), description.findViewById(R.id.amountText)),
                view.findViewById(R.id.hintText),
                WalletBalanceBinding(wallet, wallet.findViewById(R.id.walletBalanceText)),
                view.findViewById(R.id.chipCashinDefaults), view.findViewById(R.id.amountInput), view.findViewById(R.id.confirmButton)
            )
        }
    }
}
