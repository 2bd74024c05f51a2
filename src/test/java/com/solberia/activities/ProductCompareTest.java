/*
 * Exercises product comparison opened from product 1001's page menu. The comparison screen lists
 * the first product's specifications, a picker started for a result offers similar products and a
 * category search, and the chosen product's result fills the second column. rows joins each
 * comparison row's texts with | so a whole row can be matched as one string. spec and value read a
 * name and its value from a catalog product's first spec group, and openSecondProductPicker
 * repeats the opening steps for the two search tests.
 */
package com.solberia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solberia.AppDriver;
import com.solberia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Compare from the product page: pick the second product, then the two side by side. */
@RunWith(RobolectricTestRunner.class)
public class ProductCompareTest {

    private final Catalog catalog = AppDriver.server().catalog();

    @Test
    public void comparePicksASimilarProductAndShowsBothSpecifications() {
        Catalog.Product first = catalog.product(1001);
        Catalog.Product second = catalog.product(1002);
        ProductDetailsActivity page = ProductPages.openFromHome(first.faTitle);
        ProductPages.chooseFromMenu(page, R.id.action_compare);
        ProductComparisonActivity compare = AppDriver.launch(ProductComparisonActivity.class, ProductPages.next(ProductComparisonActivity.class));
        // The first product's specifications alone, until a second one is chosen.
        assertTrue(rows(compare).toString(), rows(compare).contains(spec(first, 0) + "|" + value(first, 0)));

        compare.findViewById(R.id.product_comparison_second_add_layout).performClick();
        // The add layout starts the picker for a result. The recorded request is kept so the
        // picker's result can be delivered back against it.
        ShadowActivity.IntentForResult search = shadowOf(compare).getNextStartedActivityForResult();
        SearchCompareActivity picker = AppDriver.launch(SearchCompareActivity.class, search.intent);
        // The similar products: the same category's, best sold first.
        ListView similar = picker.findViewById(R.id.activitySearch_compare_recyclerView_suggest);
        // getView with a null convert view builds the first row straight from the adapter, without
        // laying out the list.
        View row = similar.getAdapter().getView(0, null, similar);
        assertTrue(AppDriver.texts(row).contains(second.enTitle));
        row.findViewById(R.id.row_search_compare_similar_product_rr).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result intent is handed to the comparison screen with receiveResult, as an
        // OK result of the recorded request.
        shadowOf(compare).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppDriver.settle();

        assertTrue(AppDriver.texts(compare.findViewById(R.id.product_comparison_second_layout)).contains(second.faTitle));
        List<String> rows = rows(compare);
        // A row lays out the second product's value left of the first's.
        assertTrue(rows.toString(), rows.contains(spec(first, 0) + "|" + value(second, 0) + "|" + value(first, 0)));
        // Counting matching requests, rather than only finding one, also catches the pair's
        // specifications being fetched more than once.
        assertEquals(1, AppDriver.server().requests.stream()
                .filter(r -> r.contains("GetCompareProductsSpec?firstProductId=1001&secondProductId=1002")).count());
    }

    /** Opens product 1001's comparison from home and its picker for the second product. */
    private SearchCompareActivity openSecondProductPicker() {
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1001).faTitle);
        ProductPages.chooseFromMenu(page, R.id.action_compare);
        ProductComparisonActivity compare = AppDriver.launch(ProductComparisonActivity.class, ProductPages.next(ProductComparisonActivity.class));
        compare.findViewById(R.id.product_comparison_second_add_layout).performClick();
        SearchCompareActivity picker = AppDriver.launch(SearchCompareActivity.class, shadowOf(compare).getNextStartedActivityForResult().intent);
        return picker;
    }

    @Test
    public void aSearchHitInTheCategoryIsTheSecondProduct() {
        SearchCompareActivity picker = openSecondProductPicker();

        ((TextView) picker.findViewById(R.id.toolbarSearch_compare_atv_searchbox)).setText("Redmi Note 13");
        // The search goes out 3 s after the last key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Settling then lets the search request and its answer go through before the hit list is
        // read.
        AppDriver.settle();
        ListView hits = picker.findViewById(R.id.activitySearch_compare_recyclerView_auto);
        // category=c11 keeps the search within product 1001's category, the category 11 that the
        // details page shows for that phone.
        assertTrue(AppDriver.server().requests.toString(), AppDriver.server().requests.stream().anyMatch(r -> r.contains("search/get") && r.contains("category=c11")));
        // The click is made at position 0 with no view. The picker sets its result from that hit.
        hits.performItemClick(null, 0, 0);

        Intent result = shadowOf(picker).getResultIntent();
        // The result carries the picked id, 1002, and its faTitle under the comparison activity's
        // keys. An id of 0 would mean the extra is missing.
        assertEquals(1002, result.getIntExtra(ProductComparisonActivity.PRODUCT_ID, 0));
        assertEquals(catalog.product(1002).faTitle, result.getStringExtra(ProductComparisonActivity.PRODUCT_TITLE));
    }

    @Test
    public void aSearchWithASlashIsSentWhole() {
        SearchCompareActivity picker = openSecondProductPicker();

        ((TextView) picker.findViewById(R.id.toolbarSearch_compare_atv_searchbox)).setText("Note 13/128GB");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppDriver.settle();
        // The keyword goes out lower-cased and form-encoded: "Note 13/128GB" becomes
        // note+13%2F128gb. The trailing & shows that nothing after the slash was dropped.
        assertTrue(AppDriver.server().requests.toString(), AppDriver.server().requests.stream()
                .anyMatch(r -> r.contains("search/get") && r.contains("keyword=note+13%2F128gb&")));
    }

    private static String spec(Catalog.Product p, int item) {
        // The name of a spec item is column 0 of that item in the product's first spec group.
        return p.specs.get(0).items.get(item).get(0);
    }

    private static String value(Catalog.Product p, int item) {
        // The value of the same item is column 1.
        return p.specs.get(0).items.get(item).get(1);
    }

    /** Each row of the comparison: its title and the two products' values. */
    private static List<String> rows(ProductComparisonActivity compare) {
        ListView list = compare.findViewById(R.id.product_comparison_list_view);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A row's texts are joined in view order. With two products a row reads title|second
            // value|first value.
            rows.add(String.join("|", AppDriver.texts(adapter.getView(i, null, list))));
        }
        return rows;
    }
}
