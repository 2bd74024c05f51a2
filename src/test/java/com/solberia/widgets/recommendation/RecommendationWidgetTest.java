/*
 * Tests the recommendation widget by reading its RemoteViews back through Robolectric's
 * AppWidgetManager shadow and driving its list factory off the main thread while the main looper
 * is idled, so Volley responses can arrive. The tests cover the loading view, next and previous
 * broadcasts carrying the right widget id, a product tap opening the detail screen, and the
 * offline path, where a retry broadcast and a fresh load fill the list.
 */
package com.solberia.widgets.recommendation;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendationWidgetTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the widget's adapter service from its start intent and asks it for the factory for
     * that widget id.
     */
    RemoteViewsService.RemoteViewsFactory factory(int widgetId) {
        Intent adapter = RecommendationWidgetService.getStartIntent(app, widgetId);
        return Robolectric.buildService(RecommendationWidgetService.class, adapter).create().get().onGetViewFactory(adapter);
    }

    /** Runs a factory call off the main thread, as the widget host does, while the main looper delivers Volley's answers. */
    static void offMain(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // Volley posts its responses to the main looper. A single join would leave them
        // undelivered if the call waits on them, so the loop idles the looper between short 20 ms
        // joins.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(20);
        }
        // One final idle runs anything the call posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The broadcasts sent so far with the given action. */
    List<Intent> sent(String action) {
        List<Intent> found = new java.util.ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    @Test
    public void widgetShowsTheRecommendedProductsMovesThroughThemAndOpensATappedOne() throws Exception {
        AppDriver.settle();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(RecommendationWidget.class, R.layout.widget_recommendation_offers);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // Right after placement, before any products load, the widget shows its loading layout.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.layout_loading).getVisibility());

        RemoteViewsService.RemoteViewsFactory factory = factory(id);
        offMain(factory::onDataSetChanged);
        assertTrue(factory.getCount() > 0);
        // Confirms that the list came from the top-list endpoint with mobile=2, as recorded by the
        // test server.
        assertTrue(AppDriver.server().requests.contains("GET /api2/Data/GetAllTopList?mobile=2"));
        View[] item = new View[1];
        // Like onDataSetChanged, getViewAt runs off the main thread. The one-element array carries
        // the inflated view out of the lambda.
        offMain(() -> item[0] = factory.getViewAt(0).apply(app, new FrameLayout(app)));
        assertNotNull(item[0].findViewById(R.id.image_product));

        // Clicking the inflated buttons fires the PendingIntents set on them, which show up as
        // broadcasts. Each must carry this widget's id.
        widget.findViewById(R.id.button_next).performClick();
        widget.findViewById(R.id.button_previous).performClick();
        assertEquals(id, sent("com.solberia.wiget.recommendation.SHOW_NEXT").get(0).getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(id, sent("com.solberia.wiget.recommendation.SHOW_PREVIOUS").get(0).getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        app.sendBroadcast(new Intent("com.solberia.recommendedProductClicked").setClass(app, RecommendationWidget.class).putExtra("product_id", 1003));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("productId"));
    }

    @Test
    public void nextOnOneOfTwoWidgetsMovesThatOne() {
        AppDriver.settle();
        // Two widgets are placed so the test can check that a next click on the first names that
        // widget's id.
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(RecommendationWidget.class, R.layout.widget_recommendation_offers, 2);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(ids[0]).findViewById(R.id.button_next).performClick();
        assertEquals(ids[0], sent("com.solberia.wiget.recommendation.SHOW_NEXT").get(0).getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void offlineTheWidgetOffersRetryAndARetryLoadsTheProducts() throws Exception {
        AppDriver.settle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the device's network and the server are down, so the widget's first view must be
        // the no-network layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver.server().setOffline(true);
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(RecommendationWidget.class, R.layout.widget_recommendation_offers);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.layout_no_network).getVisibility());

        RemoteViewsService.RemoteViewsFactory factory = factory(id);
        offMain(factory::onDataSetChanged);
        // Offline, loading leaves the list empty rather than failing.
        assertEquals(0, factory.getCount());

        AppDriver.server().setOffline(false);
        // The device network stays null here, so the reload below depends only on the server being
        // back. The retry click must send the retry action addressed to the widget class.
        widget.findViewById(R.id.button_retry).performClick();
        assertEquals(RecommendationWidget.class.getName(), sent("com.solberia.retryButtonClicked").get(0).getComponent().getClassName());
        offMain(factory::onDataSetChanged);
        assertTrue(factory.getCount() > 0);
    }
}
