// Stand-in for the Batch push SDK (not served by any registry): only the members this app calls.
// Push is not rebuilt: settings, user data and events are accepted and dropped. A received push that carries the
// SDK's "com.batch" payload is shown as a plain system notification whose tap opens the app's launcher activity
// with the push's extras in the "batchPushPayload" bundle.
package com.batch.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.batch.android.json.JSONObject;

import java.util.Date;

public final class Batch {

    private Batch() {
    }

    public static void setConfig(Config config) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static final class Push {

        private Push() {
        }

        public static void setGCMSenderId(String senderId) {
        }

        public static void setLargeIcon(Bitmap icon) {
        }

        public static void setNotificationsColor(int color) {
        }

        private static int smallIcon = android.R.drawable.stat_notify_chat;

        public static void setSmallIconResourceId(int resourceId) {
            smallIcon = resourceId;
        }

        /** True for a push that carries the SDK's payload. */
        public static boolean shouldDisplayPush(Context context, Intent intent) {
            return intent != null && intent.hasExtra("com.batch");
        }

        /** Shows the push's "title" and "msg"; a tap opens the launcher activity with the push's extras. */
        public static void displayNotification(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, "push");
            }
            Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            open.putExtra("batchPushPayload", intent.getExtras());
            int id = (int) System.currentTimeMillis();
            builder.setSmallIcon(smallIcon)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("msg"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            manager.notify(id, builder.build());
        }
    }

    public static final class User {

        private User() {
        }

        public static Editor editor() {
            return new Editor();
        }

        public static void trackEvent(String event, String label, JSONObject data) {
        }

        public static void trackTransaction(double amount) {
        }
    }

    /**
     * Collects user data changes; save() drops them, as there is no Batch backend here.
     */
    public static final class Editor {

        Editor() {
        }

        public Editor setIdentifier(String identifier) {
            return this;
        }

        public Editor setAttribute(String key, String value) {
            return this;
        }

        public Editor setAttribute(String key, boolean value) {
            return this;
        }

        public Editor setAttribute(String key, long value) {
            return this;
        }

        public Editor setAttribute(String key, Date value) {
            return this;
        }

        public Editor removeAttribute(String key) {
            return this;
        }

        public Editor clearAttributes() {
            return this;
        }

        public Editor addTag(String collection, String tag) {
            return this;
        }

        public Editor removeTag(String collection, String tag) {
            return this;
        }

        public Editor clearTagCollection(String collection) {
            return this;
        }

        public Editor clearTags() {
            return this;
        }

        public void save() {
        }
    }
}
