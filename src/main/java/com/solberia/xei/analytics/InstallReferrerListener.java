package com.solberia.xei.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * This class listens to Install Referrer broadcast.
 */
public class InstallReferrerListener extends BroadcastReceiver {
    /**
     * One referrer broadcast feeds both receivers in turn; Google Analytics runs first, so if it
     * throws, Adjust never sees the intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Referrer for Google Analytics.
        new CampaignTrackingReceiver().onReceive(context, intent);
        // Referrer for Adjust.
        new AdjustReferrerReceiver().onReceive(context, intent);
    }
}
