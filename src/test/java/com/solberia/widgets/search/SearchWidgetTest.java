/*
 * Places the search widget through Robolectric's AppWidgetManager shadow, clicks its container on
 * the inflated view, and checks that this opens SearchActivity with the from-widget flag set.
 */
package com.solberia.widgets.search;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {

    @Test
    public void tappingTheWidgetOpensTheSearchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SolberiaSearchWidget.class, R.layout.widget_solberia_search);

        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.widget_container).performClick();
        // Idling the main looper lets any work posted by the click run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = AppDriver.nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The default of false means a missing extra fails the check too.
        assertTrue(next.getBooleanExtra(SolberiaSearchWidget.EXTRA_IS_FROM_WIDGET, false));
    }
}
