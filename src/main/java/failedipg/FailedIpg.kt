package failedipg

import base.BaseViewModel
import com.prisalin.sdkv2.feature.paymentreceipt.AdapterPaymentReceipt

/** The failed gateway payment's rows, title and value, as the receipt shows them; a copyable row hands its value to onCopy when tapped. */
internal class AdapterFailedIpd(onCopy: (String?) -> Unit) : AdapterPaymentReceipt(onCopy)

/** The receipt shows only its arguments: no state of its own. */
class FailedIpgViewModel : BaseViewModel()
