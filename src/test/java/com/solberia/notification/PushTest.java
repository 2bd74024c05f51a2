/*
 * Feeds push intents into the app the way the platform delivers them and checks what the push
 * service does with them. The push is saved in the notification center database with its title,
 * image and expiry, and a system notification is posted. Tapping that notification opens
 * SplashActivity, which starts the product page for the push's link. push builds the intent that
 * NotificationCenterTest also uses, and deliver runs the broadcast and then the service it starts.
 */
package com.solberia.notification;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solberia.AppDriver;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.activities.SplashActivity;
import com.solberia.databases.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Every push carries the same sent time and an image url inside the com.batch JSON, and its
     * message is the title plus a suffix. Only the title, link and exp vary between calls.
     */
    static Intent push(String title, String linkType, String linkValue, String exp) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.solberia")
                .putExtra("title", title).putExtra("msg", title + " message")
                .putExtra("LinkType", linkType).putExtra("LinkValue", linkValue)
                .putExtra("google.sent_time", 1500000000000L).putExtra("exp", exp)
                .putExtra("com.batch", "{\"bp\":{\"u\":\"http://127.0.0.1/images/offer.png\"}}");
    }

    /** Delivers the push as Android does: the manifest's receiver, then the service it starts. */
    static void deliver(Intent push) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push);
        // Idling the main looper runs the receiver, which must have started SolberiaPushService.
        // Robolectric does not run started services by itself, so the service is then built here
        // and its intent handled synchronously.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SolberiaPushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(SolberiaPushService.class, started).create().handleIntent();
    }

    @Test
    public void pushIsStoredShownAndItsTapOpensTheProduct() {
        deliver(push("Offer", "1", "1002", "4102444800"));

        List<Notification> stored = new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllNotificationCenterQueries();
        assertEquals(1, stored.size());
        assertEquals("Offer", stored.get(0).getTitle());
        assertEquals("http://127.0.0.1/images/offer.png", stored.get(0).getImageUrl());
        // A ten-digit exp is read as seconds, so 4102444800 is stored as 4102444800000
        // milliseconds.
        assertEquals(4102444800000L, stored.get(0).getExpirationTime());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        AppDriver.launch(SplashActivity.class, tap);
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("productId"));
    }

    @Test
    public void withoutATenDigitExpiryThePushExpiresADayAfterItWasSent() {
        // A thirteen-digit exp is not taken as the expiry. Instead, the expiry becomes the sent
        // time, 1500000000000, plus 86400000 ms.
        deliver(push("Millis", "3", "", "4102444800000"));

        Notification stored = new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllNotificationCenterQueries().get(0);
        assertEquals(1500000000000L + 24 * 60 * 60 * 1000, stored.getExpirationTime());
    }
}
