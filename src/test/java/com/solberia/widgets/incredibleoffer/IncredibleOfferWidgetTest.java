/*
 * Places a stacked offer widget and runs the download service it started by hand, until the
 * widget's update broadcast appears. It then reads the stored offers back through
 * IncredibleOfferStorage and renders them with the StackedIncredibleWidgetService factory. Along
 * the way it checks each row's image, the first row's countdown against the server's fixed clock,
 * and that the item-click broadcast opens the product page. A second test checks that a boot
 * broadcast does nothing with no widget placed and, with one, restarts the download and schedules
 * two alarms.
 */
package com.solberia.widgets.incredibleoffer;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.view.View;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.models.DTOIncredibleOffer;
import com.solberia.widgets.incredibleoffer.services.DownloadIncredibleOffersService;
import com.solberia.widgets.incredibleoffer.services.StackedIncredibleWidgetService;
import com.solberia.widgets.incredibleoffer.storage.IncredibleOfferStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode decodes bitmaps into real pixels, so the image check below sees the decoded
 * stored images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncredibleOfferWidgetTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** Runs the download service that the widget started, until it tells the widget that the offers are stored. */
    void runDownload() {
        // If the widget started no service, this is null and the next line throws; the class check
        // makes sure the service was the download one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIncredibleOffersService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from the
        // very intent the widget sent and given one start command.
        Robolectric.buildService(DownloadIncredibleOffersService.class, started).create().startCommand(0, 1);
        // The download may need several rounds of pending work, so up to 100 settle rounds are
        // run, stopping once the update broadcast is seen. A download that never finishes then
        // fails the asserts that follow instead of hanging.
        for (int i = 0; i < 100 && !updateSent(); i++) {
            AppDriver.settle();
        }
    }

    /**
     * Scans every broadcast sent so far, not only new ones, so one update broadcast keeps this
     * true for the rest of the test.
     */
    boolean updateSent() {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (StackedIncredibleOfferWidget.INTENT_ACTION_UPDATE_INCREDIBLE_OFFERS.equals(sent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void placedWidgetDownloadsStoresAndShowsTheOffersWithTheirCountdown() {
        // 20:00:01 on the server's clock: the first offer ends at 23:59, 3 h 58 min 59 s later.
        AppDriver.server().fixedTimeMillis = ZonedDateTime.of(2026, 12, 17, 20, 0, 1, 0, ZoneId.of("Asia/Tehran")).toInstant().toEpochMilli();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(StackedIncredibleOfferWidget.class, R.layout.widget_stacked_incredible_offer);
        runDownload();

        List<DTOIncredibleOffer> stored = new IncredibleOfferStorage(app).getIncredibleOffers();
        assertEquals(AppDriver.server().catalog().incredibleOffers.size(), stored.size());
        assertEquals(1001, stored.get(0).getProductId());

        Intent adapter = StackedIncredibleWidgetService.getStartIntent(app, id);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(StackedIncredibleWidgetService.class, adapter)
                .create().get().onGetViewFactory(adapter);
        // The factory is filled by onDataSetChanged, so getCount and getViewAt are only checked
        // after it.
        factory.onDataSetChanged();
        assertEquals(stored.size(), factory.getCount());
        for (int i = 0; i < factory.getCount(); i++) {
            // Applying the RemoteViews inflates a real row. The cast to BitmapDrawable fails the
            // test if the row shows anything other than a bitmap.
            ImageView image = factory.getViewAt(i).apply(app, new FrameLayout(app)).findViewById(R.id.image_product);
            assertNotNull("row " + i + " shows its stored image", ((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        View item = factory.getViewAt(0).apply(app, new FrameLayout(app));
        // Hours and minutes are zero-padded to two digits, so 3 hours gives "03". The seconds are
        // not checked.
        assertEquals("03", ((TextView) item.findViewById(R.id.hour_text_view)).getText().toString());
        assertEquals("58", ((TextView) item.findViewById(R.id.minutes_text_view)).getText().toString());

        // Sends the item-click action straight to the widget with the widget id, product id and
        // members flag. The product id goes in as an int but reaches the detail screen as the
        // string "1001".
        app.sendBroadcast(new Intent("com.solberia.widgets.onIncredibleOfferItemClick").setClass(app, StackedIncredibleOfferWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("product_id", 1001).putExtra("is_only_for_members", false));
        AppDriver.settle();
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("productId"));
    }

    @Test
    public void afterARebootAPlacedWidgetDownloadsAgainAndSetsItsAlarms() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, StackedIncredibleOfferWidget.class));
        AppDriver.settle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        shadowOf(AppWidgetManager.getInstance(app)).createWidget(StackedIncredibleOfferWidget.class, R.layout.widget_stacked_incredible_offer);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, StackedIncredibleOfferWidget.class));
        AppDriver.settle();
        assertEquals(DownloadIncredibleOffersService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // There must be exactly two alarms, and each PendingIntent targets the widget class
        // itself, so the widget receives its own timed broadcasts.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            assertEquals(StackedIncredibleOfferWidget.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }
}
