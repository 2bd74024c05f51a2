package com.solberia.activities;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.UserActions;
import com.solberia.productlist.views.activities.ProductsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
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
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.toolbarHomeActionbar_iv_searchIcButton).performClick();
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return AppDriver.launch(SearchActivity.class, next);
    }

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
        AppDriver.settle();
        List<String> shown = AppDriver.texts(search.findViewById(R.id.activitySpeechSearch_listView_searchHistory));
        assertTrue(shown.toString(), shown.contains("\u200Fهدفون در گروه"));
        assertTrue(shown.toString(), shown.contains(catalog.categoryByUrlCode("headphone").title));
        assertTrue(shown.toString(), shown.contains("\u200F" + catalog.product(1006).faTitle));

        UserActions.tapText(search.findViewById(R.id.activitySpeechSearch_listView_searchHistory), catalog.categoryByUrlCode("headphone").title);
        Intent inCategory = AppDriver.nextStartedActivity();
        assertEquals(ProductsListActivity.class.getName(), inCategory.getComponent().getClassName());
        assertEquals(String.valueOf(catalog.categoryByUrlCode("headphone").id), inCategory.getStringExtra(ProductsListActivity.EXTRA_KEY_PRODUCT_CATEGORY));

        submit(search, "هدفون");
        Intent results = AppDriver.nextStartedActivity();
        assertEquals("Search/Keyword-هدفون/", results.getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
        ProductsListActivity list = AppDriver.launch(ProductsListActivity.class, results);
        List<String> listed = AppDriver.texts(list.findViewById(R.id.recycler_view));
        assertTrue(listed.toString(), listed.contains(catalog.product(1007).faTitle));
        assertTrue(listed.toString(), !listed.contains(catalog.product(1001).faTitle));

        // The next visit shows the past query, and a tap on it searches again.
        SearchActivity again = AppDriver.launch(SearchActivity.class, new Intent());
        UserActions.tapText(again.findViewById(R.id.activitySpeechSearch_listView_searchHistory), "هدفون");
        assertEquals("Search/Keyword-هدفون/", AppDriver.nextStartedActivity().getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
    }

    @Test
    public void voiceResultSearchesForTheRecognisedText() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.toolbarSearch_iv_voiceSearchButton).performClick();
        ShadowActivity.IntentForResult recogniser = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.intent.getAction());

        ArrayList<String> heard = new ArrayList<>();
        heard.add("کفش");
        shadowOf(search).receiveResult(recogniser.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("Search/Keyword-کفش/", AppDriver.nextStartedActivity().getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
    }

    @Test
    public void anEmptyQueryIsRefused() {
        SearchActivity search = openSearch();
        submit(search, "   ");
        assertNull(AppDriver.nextStartedActivity());
    }
}
