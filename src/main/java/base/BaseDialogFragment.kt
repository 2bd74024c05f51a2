package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.prisalin.sdkv2.feature.paymentreceipt.PaymentReceiptSource

/** A full-screen dialog of the payment, such as its receipt. */
abstract class BaseDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {

    abstract val paymentSource: PaymentReceiptSource

    abstract fun bindContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.prisalin.sdkv2.R.style.DigiPayDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }
}
