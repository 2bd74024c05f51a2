// Stand-in for the Batch push SDK (not served by any registry): only the members this app calls.
package com.batch.android;

import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public final class BatchPushReceiver {

    private BatchPushReceiver() {
    }

    /**
     * Releases the wake lock held for a push intent, if one was started through
     * WakefulBroadcastReceiver.startWakefulService.
     */
    public static boolean completeWakefulIntent(Intent intent) {
        return WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
