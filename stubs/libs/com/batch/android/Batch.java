// Stand-in for the Batch push SDK (not served by any registry): only the members this app calls.
// Push is not rebuilt: settings, user data and events are accepted and dropped, and no push is ever displayed.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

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

        public static void setSmallIconResourceId(int resourceId) {
        }

        /**
         * The push service is not part of this build, so no push is ever shown.
         */
        public static boolean shouldDisplayPush(Context context, Intent intent) {
            return false;
        }

        public static void displayNotification(Context context, Intent intent) {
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
