/*
 * Robolectric tests of the search screen reached from the home screen's search icon. They cover
 * typed suggestions, tapping a category suggestion, and keyword submission, including the query
 * string handed to the product list and the list's rows. They also cover search history, sort
 * orders, the in-stock filter, voice results, and refusing a whitespace-only query. Two helpers
 * open the screen and submit a query: the text is set and settled before the keyboard's search
 * action. Each result is read with AppDriver.nextStartedActivity, which gives null when nothing
 * was started.
 */
package com.solberia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.UserActions;
import com.solberia.productlist.models.SortType;
import com.solberia.productlist.views.activities.ProductsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The search screen, opened by the home screen's search icon. */
    static SearchActivity openSearch() {
        // MainActivity is launched directly with an empty intent, skipping the splash that
        // ProductPages.home goes through.
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.toolbarHomeActionbar_iv_searchIcButton).performClick();
        Intent next = AppDriver.nextStartedActivity();
        // Fails unless the search icon started SearchActivity.
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return AppDriver.launch(SearchActivity.class, next);
    }

    /**
     * Sets the text, settles so the screen's work on the new text runs, then sends
     * IME_ACTION_SEARCH as the keyboard's search key would.
     */
    static void submit(SearchActivity search, String text) {
        EditText box = (EditText) search.findViewById(R.id.toolbarSearch_tv_searchbox);
        box.setText(text);
        AppDriver.settle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
    }

    @Test
    public void typingSuggestsCategoriesAndProductsAndSubmittingSearchesAndKeepsTheQuery() {
        Catalog catalog = AppDriver.server().catalog();
        SearchActivity search = openSearch();
        EditText box = (EditText) search.findViewById(R.id.toolbarSearch_tv_searchbox);
        box.setText("هدفون");
        // Typing alone, followed by settle, fills the suggestions list.
        AppDriver.settle();
        List<String> shown = AppDriver.texts(search.findViewById(R.id.activitySpeechSearch_listView_searchHistory));
        // Keyword and product suggestions begin with U+200F, the right-to-left mark, while the
        // category title is matched without it.
        assertTrue(shown.toString(), shown.contains("\u200Fهدفون در گروه"));
        assertTrue(shown.toString(), shown.contains(catalog.categoryByUrlCode("headphone").title));
        assertTrue(shown.toString(), shown.contains("\u200F" + catalog.product(1006).faTitle));

        // UserActions.tapText taps the list entry that shows this text.
        UserActions.tapText(search.findViewById(R.id.activitySpeechSearch_listView_searchHistory), catalog.categoryByUrlCode("headphone").title);
        Intent inCategory = AppDriver.nextStartedActivity();
        assertEquals(ProductsListActivity.class.getName(), inCategory.getComponent().getClassName());
        // The category is handed to the product list as its numeric id in string form.
        assertEquals(String.valueOf(catalog.categoryByUrlCode("headphone").id), inCategory.getStringExtra(ProductsListActivity.EXTRA_KEY_PRODUCT_CATEGORY));

        submit(search, "هدفون");
        Intent results = AppDriver.nextStartedActivity();
        // A keyword search reaches the product list as the path-like string
        // Search/Keyword-<text>/.
        assertEquals("Search/Keyword-هدفون/", results.getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
        ProductsListActivity list = AppDriver.launch(ProductsListActivity.class, results);
        List<String> listed = AppDriver.texts(list.findViewById(R.id.recycler_view));
        assertTrue(listed.toString(), listed.contains(catalog.product(1007).faTitle));
        // The results list must include product 1007 and leave out product 1001.
        assertTrue(listed.toString(), !listed.contains(catalog.product(1001).faTitle));

        // The next visit shows the past query, and a tap on it searches again.
        SearchActivity again = AppDriver.launch(SearchActivity.class, new Intent());
        UserActions.tapText(again.findViewById(R.id.activitySpeechSearch_listView_searchHistory), "هدفون");
        assertEquals("Search/Keyword-هدفون/", AppDriver.nextStartedActivity().getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
    }

    @Test
    public void aPersianKeywordsListOffersEachSortOrderAndFiltersThatNarrowIt() {
        Catalog catalog = AppDriver.server().catalog();
        submit(openSearch(), "گیتار یاماها");
        ProductsListActivity list = AppDriver.launch(ProductsListActivity.class, AppDriver.nextStartedActivity());
        Spinner sorts = list.findViewById(R.id.sort_type_selector_spinner);
        List<String> orders = new ArrayList<>();
        // The spinner's items are SortType values; their query strings are collected in the order
        // shown.
        for (int i = 0; i < sorts.getAdapter().getCount(); i++) orders.add(((SortType) sorts.getAdapter().getItem(i)).getSearchQueryString());
        // The five sort orders must appear in exactly this order.
        assertEquals(Arrays.asList("SortBy-7", "SortBy-9", "SortBy-1", "SortBy-4", "SortBy-5"), orders);
        // The three guitars of the brand (with the search categories' row and the footer), then the two in stock.
        RecyclerView products = list.findViewById(R.id.recycler_view);
        assertEquals(3 + 2, products.getAdapter().getItemCount());

        list.findViewById(R.id.filter_selector_frame).performClick();
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The filter titles live in a fragment of the activity's own manager, while the switch and
        // button are found in the dialog.
        List<String> titles = AppDriver.texts(list.getSupportFragmentManager().findFragmentById(R.id.fragment_filter_titles).getView());
        assertTrue(titles.toString(), titles.contains("برند") && titles.contains("رنگ") && titles.contains("محدوده قیمت"));
        ((SwitchCompat) dialog.findViewById(R.id.exists_product_filter_switch_compat)).setChecked(true);
        dialog.findViewById(R.id.filter_btn).performClick();
        AppDriver.settle();
        // Only the two in-stock guitars remain, plus the same two non-product rows.
        assertEquals(2 + 2, products.getAdapter().getItemCount());
        List<String> listed = AppDriver.texts(products);
        assertTrue(listed.toString(), listed.contains(catalog.product(5001).faTitle) && listed.contains(catalog.product(5002).faTitle));
    }

    @Test
    public void voiceResultSearchesForTheRecognisedText() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.toolbarSearch_iv_voiceSearchButton).performClick();
        // The voice button starts the recogniser for a result, which Robolectric records instead
        // of running it.
        ShadowActivity.IntentForResult recogniser = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.intent.getAction());

        ArrayList<String> heard = new ArrayList<>();
        heard.add("کفش");
        // receiveResult delivers EXTRA_RESULTS with the one recognised word, and the screen
        // searches for it as a keyword.
        shadowOf(search).receiveResult(recogniser.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("Search/Keyword-کفش/", AppDriver.nextStartedActivity().getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
    }

    @Test
    public void anEmptyQueryIsRefused() {
        SearchActivity search = openSearch();
        // A query of only spaces is submitted through the same helper as a real query.
        submit(search, "   ");
        // Nothing may start, so the blank query never reaches the product list.
        assertNull(AppDriver.nextStartedActivity());
    }
}
