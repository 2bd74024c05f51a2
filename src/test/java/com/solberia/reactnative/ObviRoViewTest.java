/*
 * Checks ObviRoView's onVisibilityChange events for a 100 px view at the top of a scrolled column
 * above a 5000 px filler. The view is shown, scrolled out, disabled, re-enabled, and detached and
 * re-attached in turn. visibility builds the expected list of isVisible maps in order.
 */
package com.solberia.reactnative;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obviro.ObviRoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ObviRoViewTest {

    @Test
    public void reportsVisibilityAsItIsShownHiddenAndDisabled() {
        ReactHost host = new ReactHost();
        ScrollView scroll = new ScrollView(host.activity);
        LinearLayout column = new LinearLayout(host.activity);
        column.setOrientation(LinearLayout.VERTICAL);
        ObviRoView view = host.createView("ObviRoView", 3);
        column.addView(view, new LinearLayout.LayoutParams(100, 100));
        column.addView(new View(host.activity), new LinearLayout.LayoutParams(100, 5000));
        scroll.addView(column);
        host.show(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        assertEquals(visibility(true), host.events("onVisibilityChange", 1));

        // At y 2000 the view's 0–100 px band lies far above the viewport, so it reports false.
        ReactHost.scroll(scroll, 0, 2000);
        assertEquals(visibility(true, false), host.events("onVisibilityChange", 2));

        host.setProps(view, "ObviRoView", "disabled", true);
        ReactHost.scroll(scroll, 0, 0);
        // events returns at once because two already exist, then idles 300 ms, so any report made
        // while disabled would appear as a third and fail the comparison.
        assertEquals(visibility(true, false), host.events("onVisibilityChange", 2));

        host.setProps(view, "ObviRoView", "disabled", false);
        // At y 10, rows 10 to 100 of the view are still on screen, so once enabled again it
        // reports true.
        ReactHost.scroll(scroll, 0, 10);
        assertEquals(visibility(true, false, true), host.events("onVisibilityChange", 3));

        // Detached and attached again in place, it tells its state again
        column.removeView(view);
        column.addView(view, 0, new LinearLayout.LayoutParams(100, 100));
        assertEquals(visibility(true, false, true, true), host.events("onVisibilityChange", 4));
    }

    private static List<Map<String, Object>> visibility(Boolean... visible) {
        // A raw Map array is used because Java can't create a generic array; Arrays.asList keeps
        // the argument order.
        Map<String, Object>[] events = new Map[visible.length];
        for (int i = 0; i < visible.length; i++) {
            events[i] = Collections.singletonMap("isVisible", visible[i]);
        }
        return Arrays.asList(events);
    }
}
