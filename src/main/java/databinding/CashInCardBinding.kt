/*
 * Binds the cash-in screen that has a ViewPager2 with a dots indicator, a cash-in button and a pay
 * view. It reuses the credential screen's HeaderBinding for its header.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import bankcard.DotsIndicatorView
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay

internal class FragmentCashInUserBankCardDigipayBinding(
    private val rootView: View,
    val header: FragmentCashInCredentialDigipayBinding.HeaderBinding,
    val payView: PayViewDigiPay,
    val cashInButton: Button,
    val recyclerViewUserBank: ViewPager2,
    val dotsIndicator: DotsIndicatorView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(v: View): FragmentCashInUserBankCardDigipayBinding {
            // The header is resolved first, so its submit button is searched for only inside
            // headerLayout's subtree and not across the whole screen.
            val header = v.findViewById<View>(R.id.headerLayout)
            return FragmentCashInUserBankCardDigipayBinding(
                v, FragmentCashInCredentialDigipayBinding.HeaderBinding(header, header.findViewById(R.id.submitButton)),
                v.findViewById(R.id.payView), v.findViewById(R.id.cashInButton), v.findViewById(R.id.recyclerViewUserBank),
                v.findViewById(R.id.dotsIndicator)
            )
        }
    }
}
