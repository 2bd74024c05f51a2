package com.solberia.notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Sends the received intent on to SolberiaPushService in this package and holds a wake lock while
 * that service starts.
 */
public class SolberiaPushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), SolberiaPushService.class.getName());

        startWakefulService(context, (intent.setComponent(comp)));

        // Tells the sender of an ordered broadcast that it was handled.
        setResultCode(Activity.RESULT_OK);
    }
}
