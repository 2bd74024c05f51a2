/*
 * Binds the two layouts that take a card's credentials: the bottom sheet and the cash-in screen.
 * Each bind looks up every field by id under the view it is given and keeps that view as the root.
 * The cash-in screen's header is bound on its own subtree. A missing id hands null to a non-null
 * parameter, and the constructor throws.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.edittext.EditTextWithClearDigiPay
import com.prisalin.sdkv2.designsystem.views.DigiDatePicker
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay

/** View bindings of the layouts that ask for a card's credentials. */
internal class BottomSheetCredentialDigipayBinding(
    private val rootView: View,
    val payView: PayViewDigiPay,
    val datePicker: DigiDatePicker,
    val bankNameText: TextView,
    val bankLogo: ImageView,
    val panText: TextView,
    val expireEdit: EditText,
    val submitButton: Button,
    val editTextPassword: EditText,
    val editTextFindCvv2: EditText,
    val cvvEdit: EditTextWithClearDigiPay,
    val cardInfoGroup: View,
    val panLayout: TextInputLayout,
    val expireLayout: TextInputLayout,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * CredentialJobs and the text watchers rebind through this on each access, so each call
         * repeats all thirteen lookups.
         */
        @JvmStatic
        fun bind(v: View) = BottomSheetCredentialDigipayBinding(
            v, v.findViewById(R.id.payView), v.findViewById(R.id.datePicker), v.findViewById(R.id.bankNameText),
            v.findViewById(R.id.bankLogo), v.findViewById(R.id.panText), v.findViewById(R.id.expireEdit), v.findViewById(R.id.submitButton),
            v.findViewById(R.id.editTextPassword), v.findViewById(R.id.editTextFindCvv2), v.findViewById(R.id.cvvEdit),
            v.findViewById(R.id.cardInfoGroup), v.findViewById(R.id.panLayout), v.findViewById(R.id.expireLayout)
        )
    }
}

/**
 * Shaped like the sheet's binding, but it has a resend button, an SMS input and its layout, and a
 * nested header with its own submit button.
 */
internal class FragmentCashInCredentialDigipayBinding(
    private val rootView: View,
    val headerLayout: HeaderBinding,
    val payView: PayViewDigiPay,
    val datePicker: DigiDatePicker,
    val bankNameText: TextView,
    val bankLogo: ImageView,
    val panText: TextView,
    val expireDateInput: EditText,
    val resendButton: Button,
    val passwordInput: EditText,
    val cvvInput: EditText,
    val smsInput: EditTextWithClearDigiPay,
    val resendGroup: View,
    val smsLayout: TextInputLayout,
    val contentLayout: View,
    val expireDateLayout: TextInputLayout,
) : ViewBinding {
    override fun getRoot() = rootView

    /** The screen's header, with its submit (back to the shop) button. */
    class HeaderBinding(private val rootView: View, val submitButton: View) : ViewBinding {
        /**
         * getRoot gives the header's own view, not the screen's.
         */
        override fun getRoot() = rootView
    }

    companion object {
        @JvmStatic
        fun bind(v: View): FragmentCashInCredentialDigipayBinding {
            // The header is resolved from the screen first, so the submit button below is searched
            // for only under the header.
            val header = v.findViewById<View>(R.id.headerLayout)
            return FragmentCashInCredentialDigipayBinding(
                v, HeaderBinding(header, header.findViewById(R.id.submitButton)), v.findViewById(R.id.payView),
                v.findViewById(R.id.datePicker), v.findViewById(R.id.bankNameText), v.findViewById(R.id.bankLogo),
                v.findViewById(R.id.panText), v.findViewById(R.id.expireDateInput), v.findViewById(R.id.resendButton),
                v.findViewById(R.id.passwordInput), v.findViewById(R.id.cvvInput), v.findViewById(R.id.smsInput),
                v.findViewById(R.id.resendGroup), v.findViewById(R.id.smsLayout), v.findViewById(R.id.contentLayout),
                v.findViewById(R.id.expireDateLayout)
            )
        }
    }
}
