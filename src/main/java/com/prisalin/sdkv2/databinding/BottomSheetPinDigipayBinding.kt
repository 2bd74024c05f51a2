/*
 * Holds the PIN bottom sheet's views, each found by id in bind: a coordinator, the info card, the
 * OTP entry, the error text, the cancel button and the pay view.
 */
package com.prisalin.sdkv2.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PinInfoCardViewDigiPay

internal class BottomSheetPinDigipayBinding(
    private val rootView: View,
    val coordinator: View,
    val infoCard: PinInfoCardViewDigiPay,
    val otpView: DigiOtpViewDigiPay,
    val errorText: TextView,
    val cancelButton: Button,
    val payView: PayViewDigiPay,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The arguments follow the constructor's order, and bind looks each view up only once,
         * under the view it is given.
         */
        @JvmStatic
        fun bind(view: View) = BottomSheetPinDigipayBinding(
            view, view.findViewById(R.id.coordinator), view.findViewById(R.id.infoCard), view.findViewById(R.id.otpView),
            view.findViewById(R.id.errorText), view.findViewById(R.id.cancelButton), view.findViewById(R.id.payView)
        )
    }
}
