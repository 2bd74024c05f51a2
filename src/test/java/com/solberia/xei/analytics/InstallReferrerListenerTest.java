/*
 * Sends the install-referrer broadcast, then polls Adjust's shared preferences for up to 10
 * seconds until the referrer appears in its stored raw referrer list, idling the main looper each
 * round. It then asserts that the whole referrer string was kept.
 */
package com.solberia.xei.analytics;

import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerListenerTest {

    @Test
    public void theReferrerBroadcastReachesAdjust() throws InterruptedException {
        // Offline, Adjust keeps the referrer instead of sending it (and then dropping it).
        Adjust.setOfflineMode(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=launcher&utm_campaign=spring"));
        // Adjust keeps it from a background thread of its own.
        String kept = "";
        // The loop ends when "spring" shows up or the deadline passes. The final assert then
        // checks the whole string and reports the kept text as its failure message.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !kept.contains("spring"); ) {
            shadowOf(Looper.getMainLooper()).idle();
            kept = new SharedPreferencesManager(RuntimeEnvironment.getApplication()).getRawReferrerArray().toString();
            Thread.sleep(50);
        }
        assertTrue(kept, kept.contains("utm_source=launcher&utm_campaign=spring"));
    }
}
