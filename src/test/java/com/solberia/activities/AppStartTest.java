package com.solberia.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.models.DTONavigationMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensTheHomeScreenFilledFromTheServer() {
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The splash only records the intent for the next screen; launching from that same intent
        // keeps any extras the splash put on it.
        MainActivity main = AppDriver.launch(MainActivity.class, next);
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        // Every category the catalogue lists under parent 0 must be among the texts; texts skips
        // views that are not VISIBLE, so a category drawn in a hidden view fails here.
        for (Catalog.Category category : AppDriver.server().catalog().children(0)) {
            assertTrue(category.title + " in " + texts, texts.contains(category.title));
        }
        assertTrue(texts.contains(AppDriver.server().catalog().config.getAsJsonArray("home_dynamic_list")
                .get(0).getAsJsonObject().get("title").getAsString()));
    }

    @Test
    public void homeShowsTheExclusiveProducts() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activityMain_rl_exclusiveFrame).getVisibility());
    }

    @Test
    public void offlineStartOpensNoDataActivity() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity service report no connection, so the splash
        // has to choose NoDataActivity before asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);

        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));

        assertEquals(NoDataActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreachableServerOpensNoDataActivity() throws Exception {
        // Marks the API information as not yet received, so this start cannot rely on information
        // an earlier launch stored and must reach the offline server.
        ApiInformationKeeper.getInstance().setIsApiInformationReceived(false);
        AppDriver.server().setOffline(true);
        try {
            AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        } finally {
            AppDriver.server().setOffline(false);
        }

        assertEquals(NoDataActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheServedMenu() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        ListAdapter menu = ((ListView) main.findViewById(R.id.LV_menu)).getAdapter();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            shown.add(((DTONavigationMenu) menu.getItem(i)).getTitle());
        }
        List<String> served = new ArrayList<>();
        for (Catalog.NavItem item : AppDriver.server().catalog().navigationMenu) {
            served.add(item.title);
        }
        // indexOfSubList needs the served titles as one unbroken run in served order, and a result
        // above 0 also needs at least one shown item before them; for example shown [X, A, B] and
        // served [A, B] gives 1 and passes, while shown [A, B] gives 0 and fails.
        assertTrue(shown + " holds " + served, Collections.indexOfSubList(shown, served) > 0);
    }
}
