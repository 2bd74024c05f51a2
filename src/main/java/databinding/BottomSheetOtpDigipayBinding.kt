/*
 * Binds the OTP sheet's layout: each field is one view found by id under the view passed to bind,
 * and that view is what getRoot returns.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.designsystem.views.DigiTimerViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PinInfoCardViewDigiPay

internal class BottomSheetOtpDigipayBinding(
    private val rootView: View,
    val contentView: View,
    val titleView: TextView,
    val pinInfoView: PinInfoCardViewDigiPay,
    val otpView: DigiOtpViewDigiPay,
    val errorView: TextView,
    val timerView: DigiTimerViewDigiPay,
    val payView: PayViewDigiPay,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Every id must be in the layout. A missing one passes null into a non-null parameter, and
         * the constructor throws.
         */
        @JvmStatic
        fun bind(view: View) = BottomSheetOtpDigipayBinding(
            view, view.findViewById(R.id.contentView), view.findViewById(R.id.titleView), view.findViewById(R.id.pinInfoView),
            view.findViewById(R.id.otpView), view.findViewById(R.id.errorView), view.findViewById(R.id.timerView),
            view.findViewById(R.id.payView)
        )
    }
}
