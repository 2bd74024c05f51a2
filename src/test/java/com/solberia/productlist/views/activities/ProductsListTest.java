/*
 * Drives the product list screen opened from the drawer, from a brand url and from a keyword
 * search. Results are checked against the server's recorded requests and its catalog.
 * openFromDrawer stores how many requests already existed, and searches keeps only later
 * search/get requests, so each test sees only its own. The cases cover paging up to an empty page,
 * sorting by price, switching between three view types, a single category-id lookup for a url, and
 * the empty state.
 */
package com.solberia.productlist.views.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.UserActions;
import com.solberia.activities.MainActivity;
import com.solberia.models.DTONavigationMenu;
import com.solberia.productlist.adapters.viewholders.SmallGridProductItemViewHolder;
import com.solberia.productlist.models.SortType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductsListTest {

    /** Opens the drawer item with this title from the home screen and the list it starts. */
    static ProductsListActivity openFromDrawer(String title) {
        // This is set before the home screen launches, so requests from earlier tests stay below
        // this index.
        before = AppDriver.server().requests.size();
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        ListView menu = (ListView) main.findViewById(R.id.LV_menu);
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Every item with this title is clicked. If no title matches, nothing starts and the
            // class check below fails.
            if (((DTONavigationMenu) items.getItem(i)).getTitle().equals(title)) {
                items.getView(i, null, menu).performClick();
            }
        }
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(ProductsListActivity.class.getName(), next.getComponent().getClassName());
        return AppDriver.launch(ProductsListActivity.class, next);
    }

    /** Requests the server had before this test's. */
    static int before;

    /** This test's requests to the search service's search/get. */
    static List<String> searches() {
        List<String> searches = new ArrayList<>();
        List<String> requests = AppDriver.server().requests;
        // Only requests after before are counted, so a test that does not use openFromDrawer has
        // to set before itself, as the brand-url test does.
        for (String request : requests.subList(before, requests.size())) {
            if (request.contains("/api2/search/get")) searches.add(request);
        }
        return searches;
    }

    static List<Catalog.Product> available(Comparator<Catalog.Product> order) {
        List<Catalog.Product> products = new ArrayList<>();
        for (Catalog.Product p : AppDriver.server().catalog().products) {
            // Only products with status code 2 are expected, matching the status=2 the list
            // requests.
            if (p.statusCode() == 2) products.add(p);
        }
        products.sort(order);
        return products;
    }

    @Test
    public void drawerListShowsTheServedPagesAndStopsAfterTheLast() {
        ProductsListActivity list = openFromDrawer("پرفروش‌ترین کالاها");
        // The drawer list is expected in descending sales order, and its first request carries
        // sortBy=7 with 16 items per page.
        List<Catalog.Product> bestSelling = available(Comparator.comparingInt((Catalog.Product p) -> p.sales).reversed());
        // The expected title begins with U+200F, the right-to-left mark.
        assertEquals("\u200Fپرفروش‌ترین کالاها", list.activityTitle.getText().toString());
        List<String> shown = AppDriver.texts(list.findViewById(R.id.recycler_view));
        assertTrue(bestSelling.get(0).faTitle + " in " + shown, shown.contains(bestSelling.get(0).faTitle));
        assertTrue(searches().get(0), searches().get(0).contains("status=2&sortBy=7&pageSize=16&pageno=0"));

        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Six scrolls are enough to reach the end. The adapter then holds one more item than there
        // are products.
        for (int i = 0; i < 6; i++) {
            UserActions.scrollDown(recycler);
        }
        // Three pages hold them all; the fourth comes back empty and no fifth is asked for.
        assertEquals(bestSelling.size() + 1, recycler.getAdapter().getItemCount());
        assertEquals(4, searches().size());
        assertTrue(searches().get(3), searches().get(3).contains("pageno=3"));
        assertEquals(View.GONE, list.findViewById(R.id.text_no_product_message).getVisibility());
    }

    @Test
    public void sortOrderAndViewTypeChangeTheList() {
        ProductsListActivity list = openFromDrawer("پرفروش‌ترین کالاها");
        Spinner sorts = (Spinner) list.findViewById(R.id.sort_type_selector_spinner);
        int cheapest = -1;
        for (int i = 0; i < sorts.getAdapter().getCount(); i++) {
            // The option is found by its query string, SortBy-4, not by its position. The test
            // pairs it with the product whose minPrice is lowest, and the new request restarts at
            // pageno=0.
            if (((SortType) sorts.getAdapter().getItem(i)).getSearchQueryString().equals("SortBy-4")) cheapest = i;
        }
        assertTrue(cheapest >= 0);
        sorts.setSelection(cheapest);
        AppDriver.settle();
        String last = searches().get(searches().size() - 1);
        assertTrue(last, last.contains("sortBy=4") && last.contains("pageno=0"));
        Catalog.Product cheapestProduct = available(Comparator.comparingLong(Catalog.Product::minPrice)).get(0);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.texts(recycler).contains(cheapestProduct.faTitle));

        // Small rows, then large rows, then the small grid (one column on this narrow screen).
        assertEquals(0, recycler.getAdapter().getItemViewType(0));
        list.findViewById(R.id.view_type_changer).performClick();
        AppDriver.settle();
        assertEquals(1, recycler.getAdapter().getItemViewType(0));
        list.findViewById(R.id.view_type_changer).performClick();
        AppDriver.settle();
        assertEquals(2, recycler.getAdapter().getItemViewType(0));
        assertTrue(recycler.findViewHolderForAdapterPosition(0) instanceof SmallGridProductItemViewHolder);
    }

    @Test
    public void aCategoryTheServerHasNoIdForIsLookedUpOnceAndListed() {
        AppDriver.launch(MainActivity.class, new Intent());
        // before is set after the home screen, so only the list's requests count: exactly one
        // GetCategoryIdByUrlCode lookup and one search.
        before = AppDriver.server().requests.size();
        ProductsListActivity list = AppDriver.launch(ProductsListActivity.class,
                ProductsListActivity.getIntent("Search/Brand-1/", RuntimeEnvironment.getApplication(), "سامسونگ"));
        List<String> requests = AppDriver.server().requests;
        long lookups = requests.subList(before, requests.size()).stream().filter(r -> r.contains("GetCategoryIdByUrlCode")).count();
        assertEquals(1, lookups);
        assertEquals(1, searches().size());
        assertTrue(((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void searchWithNoHitsShowsTheEmptyState() {
        AppDriver.launch(MainActivity.class, new Intent());
        ProductsListActivity list = AppDriver.launch(ProductsListActivity.class,
                ProductsListActivity.getIntent("Search/Keyword-zzzz/", "zzzz", RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.text_no_product_message).getVisibility());
        assertEquals(0, list.findViewById(R.id.recycler_view) instanceof RecyclerView
                ? ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() : -1);
    }
}
