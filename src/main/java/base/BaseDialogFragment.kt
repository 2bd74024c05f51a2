package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.prisalin.sdkv2.feature.paymentreceipt.PaymentReceiptSource

/** A dialog of the payment, such as its receipt or a permission's. */
abstract class BaseDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {

    open val paymentSource: PaymentReceiptSource? = null

    open fun bindContent() {}

    /** The dialog's view model, where it has one. */
    open fun getDialogHelper(): BaseViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.prisalin.sdkv2.R.style.DigiPayDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }
}
