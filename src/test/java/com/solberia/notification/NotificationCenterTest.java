/*
 * Checks the notification center screen against pushes delivered through PushTest. Two stored
 * pushes are listed newest first with the empty message hidden, and tapping the top row starts
 * SplashActivity with that push's link type and value. With nothing stored, the list is gone and
 * the empty message text shows.
 */
package com.solberia.notification;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    @Test
    public void storedPushesShowNewestFirstAndEachOpensItsLink() {
        PushTest.deliver(PushTest.push("Older", "1", "1001", "4102444800"));
        // This push is delivered second, so it must appear first. Both pushes share the same
        // ten-digit expiry, so order comes from delivery alone.
        PushTest.deliver(PushTest.push("Newer", "5", "7", "4102444800"));

        NotificationCenterActivity center = AppDriver.launch(NotificationCenterActivity.class, new Intent());
        List<String> texts = AppDriver.texts(center.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.indexOf("Newer") >= 0 && texts.indexOf("Newer") < texts.indexOf("Older"));
        assertEquals(View.GONE, center.findViewById(R.id.activityNotificationCenter_xeiTextView_emptyListMsg).getVisibility());

        ((RecyclerView) center.findViewById(R.id.notif_center_recycler_view)).getChildAt(0).performClick();
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra(SplashActivity.KEY_LINK_TYPE));
        assertEquals("7", next.getStringExtra(SplashActivity.KEY_LINK_VALUE));
    }

    @Test
    public void withNothingStoredTheEmptyMessageShows() {
        NotificationCenterActivity center = AppDriver.launch(NotificationCenterActivity.class, new Intent());

        assertEquals(View.GONE, center.findViewById(R.id.notif_center_recycler_view).getVisibility());
        assertTrue(AppDriver.texts(center.getWindow().getDecorView()).contains(center.getString(R.string.notification_center_empty)));
    }
}
