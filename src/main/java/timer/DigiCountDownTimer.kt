package timer

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.widget.TextView
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.views.DigiTimerOldViewDigiPay

/**
 * Counts the timer view down a second at a time, showing what is left; at the end the view is
 * active again and [onFinish] runs.
 */
internal class DigiCountDownTimer(
    duration: Long,
    private val view: DigiTimerOldViewDigiPay,
    private val onFinish: () -> Unit,
) : CountDownTimer(duration, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        view.child.findViewById<TextView>(R.id.digi_text_view_timer).text =
            DateUtils.formatElapsedTime(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        view.applyActiveStyle()
        onFinish.invoke()
    }
}
