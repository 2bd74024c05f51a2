/*
 * Handles a push intent from a wakeful receiver. The Batch SDK decides whether to show a system
 * notification, and then the service tries to store the push as a Notification row. Storing runs
 * in a finally block, and the wake lock is released in a nested finally, so the release still
 * happens if display or storing throws. The stored values come from the intent's sent time, exp,
 * title, msg, LinkType and LinkValue extras, and an image URL taken from the com.batch JSON.
 */
package com.solberia.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.batch.android.Batch;
import com.batch.android.BatchPushReceiver;
import com.solberia.databases.DatabaseHandler;
import com.google.gson.Gson;

public class SolberiaPushService extends IntentService {


    private static final String TAG_DEBUG = SolberiaPushService.class.getSimpleName();
    private static final long DEFAULT_EXPIRATION_OFFSET = 24 * 60 * 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int, so the product does not overflow
     * before it is widened to long.
     */
    private static final long ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    public SolberiaPushService() {
        super(SolberiaPushService.class.getSimpleName());


    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            // Batch decides whether this intent is a push it should display.
            if (Batch.Push.shouldDisplayPush(this, intent)) {
                Batch.Push.displayNotification(this, intent);

            }
        } finally {

            // Runs in finally so the wake lock is released even when Batch fails to display the
            // push. Storing happens before release either way.
            try {
                storePushInDatabase(intent);
            } finally {
                BatchPushReceiver.completeWakefulIntent(intent);
            }

        }


    }

    private void storePushInDatabase(Intent intent) {
        Notification notification = new Notification();

        // The value is 0 when the extra is missing.
        long issuedAt = intent.getLongExtra("google.sent_time", 0);

        notification.setIssuedAt(issuedAt);

        try {
            String expirationTimeStr = intent.getStringExtra("exp");

            // Only a 10-character value passes. For example, a 13-character millisecond string
            // fails here and falls back to the one-day default.
            if (expirationTimeStr == null || expirationTimeStr.length() != 10) {
                throw new InvalidExpirationTimeException(expirationTimeStr);
            } else {
                long expirationTime;
                try {
                    expirationTime = Long.parseLong(expirationTimeStr);
                } catch (NumberFormatException e) {
                    throw new InvalidExpirationTimeException(expirationTimeStr);
                }

                // Converts seconds to milliseconds, the unit the adapter passes to Date. For
                // example, 1,000,000,000 becomes 1,000,000,000,000.
                expirationTime *= 1000L;

                notification.setExpirationTime(expirationTime);
            }

        } catch (InvalidExpirationTimeException iete) {
            // The fallback is one day after the issue time. A sent time of 5,000 gives 86,405,000,
            // and a missing sent time gives 86,400,000.
            notification.setExpirationTime(notification.getIssuedAt() + ONE_DAY_IN_MILLIS);

            Log.e(TAG_DEBUG, iete.getMessage());
        }

        notification.setTitle(intent.getStringExtra("title"));
        notification.setMessage(intent.getStringExtra("msg"));

        String batchPayloadJsonString = intent.getStringExtra("com.batch");

        // Gson returns null for a null JSON string. A null payload or image container then makes
        // the chain below throw NullPointerException, which leaves the image URL unset.
        BatchPayload batchPayload = new Gson().fromJson(batchPayloadJsonString, BatchPayload.class);

        try {
            notification.setImageUrl(batchPayload.getImageContainer().getImageUrl());
        } catch (NullPointerException e) {
            //Do nothing
        }

        notification.setLinkType(intent.getStringExtra("LinkType"));
        notification.setLinkValue(intent.getStringExtra("LinkValue"));

        // Runs whatever Batch decided about display, so pushes that were not shown are listed in
        // the notification center too.
        DatabaseHandler mDatabaseHandler = new DatabaseHandler(this);

        mDatabaseHandler.storeNotification(notification);
    }

}
