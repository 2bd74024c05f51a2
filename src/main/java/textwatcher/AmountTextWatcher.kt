package textwatcher

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.prisalin.sdkv2.designsystem.views.AmountChangeListener

/** Hands the amount typed in the cash-in input to [listener]: its digits as a number, null when there are none. */
class AmountTextWatcher(private val listener: AmountChangeListener, @Suppress("UNUSED_PARAMETER") input: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        listener.onAmountChanged(s?.filter { it.isDigit() }?.toString()?.toLongOrNull())
    }
}
