package sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** A screen that asks the user's consent to read the code's SMS. */
interface CredentialContract {
    fun launchIntent(intent: Intent)
}

/** When the code's SMS arrives, asks the screen to show the consent prompt, whose result carries the SMS. */
class SmsBroadcastReceiver(private val contract: CredentialContract) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            @Suppress("DEPRECATION")
            (extras.get(SmsRetriever.EXTRA_CONSENT_INTENT) as? Intent)?.let { contract.launchIntent(it) }
        }
    }
}
