/*
 * Exercises the product list's filter dialog on the phones list opened from a home banner.
 * Expected counts are worked out from the served catalog and compared with the adapter after
 * scrolling, while lastSearch shows which filter values reached the server. The cases cover a
 * brand plus the in-stock switch and then clearing both, a lower price bound with an attribute
 * value, and narrowing the colour choices by typing in their search box.
 */
package com.solberia.productlist.views.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.UserActions;
import com.solberia.activities.MainActivity;
import com.solberia.productlist.views.activities.ProductsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductFiltersTest {

    /**
     * Counts products in categoryId or any category under it. A brandId of 0 means any brand, and
     * inStockOnly keeps status code 2 only, so this mirrors the request's category, brand and
     * status parameters.
     */
    static int count(Catalog catalog, int categoryId, int brandId, boolean inStockOnly) {
        int n = 0;
        for (Catalog.Product p : catalog.products) {
            if (catalog.isUnder(p.categoryId, categoryId) && (brandId == 0 || p.brandId == brandId) && (!inStockOnly || p.statusCode() == 2)) n++;
        }
        return n;
    }

    /**
     * The filter panes are looked up by container id in the activity's fragment manager. If the
     * fragment is missing, getView is called on null and throws.
     */
    static View fragmentView(ProductsListActivity list, int id) {
        return list.getSupportFragmentManager().findFragmentById(id).getView();
    }

    /** The phones' list, from the home screen's phone banner. */
    static ProductsListActivity openPhones() {
        // Banner 51 of the catalog links to the phones list. goFromBanner is called directly with
        // the banner's link fields instead of tapping it.
        Catalog.Banner phones = AppDriver.server().catalog().banner(51);
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        MainActivity.goFromBanner(main, phones.linkType, phones.linkValue, phones.title);
        return AppDriver.launch(ProductsListActivity.class, AppDriver.nextStartedActivity());
    }

    static String lastSearch() {
        // The reduce keeps the last matching request, and get throws if no search was made.
        return AppDriver.server().requests.stream().filter(r -> r.contains("search/get")).reduce((a, b) -> b).get();
    }

    @Test
    public void brandAndInStockNarrowTheListAndClearingRestoresIt() {
        Catalog catalog = AppDriver.server().catalog();
        Catalog.Category category = catalog.categoryByUrlCode("mobile-phone");
        Catalog.Brand samsung = catalog.brands.get(0);
        ProductsListActivity list = openPhones();
        RecyclerView products = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Three scrolls load every phone, so the count is all products under the category plus one
        // extra item.
        for (int i = 0; i < 3; i++) UserActions.scrollDown(products);
        assertEquals(count(catalog, category.id, 0, false) + 1, products.getAdapter().getItemCount());

        list.findViewById(R.id.filter_selector_frame).performClick();
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> titles = AppDriver.texts(fragmentView(list, R.id.fragment_filter_titles));
        assertTrue(titles.toString(), titles.contains("برند") && titles.contains("محدوده قیمت") && titles.contains("حافظه داخلی"));
        // Tapping a title fills the attribute pane with that title's values, so the brand title
        // must be tapped before the first catalog brand's entry.
        UserActions.tapText(fragmentView(list, R.id.fragment_filter_titles), "برند");
        UserActions.tapText(fragmentView(list, R.id.fragment_filter_attributes), samsung.faTitle);
        ((SwitchCompat) dialog.findViewById(R.id.exists_product_filter_switch_compat)).setChecked(true);
        dialog.findViewById(R.id.filter_btn).performClick();
        AppDriver.settle();
        String last = lastSearch();
        // The category is sent as c followed by its id, and in-stock as status=2.
        assertTrue(last, last.contains("brand=" + samsung.id) && last.contains("status=2") && last.contains("category=c" + category.id));
        for (int i = 0; i < 3; i++) UserActions.scrollDown(products);
        assertEquals(count(catalog, category.id, samsung.id, true) + 1, products.getAdapter().getItemCount());

        list.findViewById(R.id.filter_selector_frame).performClick();
        AppDriver.settle();
        dialog = ShadowDialog.getLatestDialog();
        UserActions.tapText(fragmentView(list, R.id.fragment_filter_titles), "برند");
        // After reselecting the brand title, its pane's clear button removes the brand and the
        // switch is turned off, so the count returns to the unfiltered one.
        fragmentView(list, R.id.fragment_filter_attributes).findViewById(R.id.btn_clear_filter_attributes).performClick();
        ((SwitchCompat) dialog.findViewById(R.id.exists_product_filter_switch_compat)).setChecked(false);
        dialog.findViewById(R.id.filter_btn).performClick();
        AppDriver.settle();
        for (int i = 0; i < 3; i++) UserActions.scrollDown(products);
        assertEquals(count(catalog, category.id, 0, false) + 1, products.getAdapter().getItemCount());
    }

    @Test
    public void priceRangeAndAttributeChoicesAreSentAndApplied() {
        Catalog catalog = AppDriver.server().catalog();
        ProductsListActivity list = openPhones();
        list.findViewById(R.id.filter_selector_frame).performClick();
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        UserActions.tapText(fragmentView(list, R.id.fragment_filter_titles), "حافظه داخلی");
        UserActions.tapText(fragmentView(list, R.id.fragment_filter_attributes), "۲۵۶ گیگابایت");
        UserActions.tapText(fragmentView(list, R.id.fragment_filter_titles), "محدوده قیمت");
        Spinner from = (Spinner) fragmentView(list, R.id.fragment_filter_attributes).findViewById(R.id.price_start_from_spinner);
        // Index 2 of the start-price spinner is chosen, and the first space-separated word of its
        // label is the number expected as minPrice.
        from.setSelection(2);
        AppDriver.settle();
        long min = Long.parseLong(from.getSelectedItem().toString().split(" ")[0]);
        dialog.findViewById(R.id.filter_btn).performClick();
        AppDriver.settle();

        String last = lastSearch();
        // The attribute choice is sent as A1V3. Products whose attribute 1 equals 3 and whose
        // minPrice is at least min are expected. expected has to be above zero so the count check
        // is not met by an empty list.
        assertTrue(last, last.contains("minPrice=" + min) && last.contains("attribute=A1V3"));
        int expected = 0;
        for (Catalog.Product p : catalog.products) {
            if (Integer.valueOf(3).equals(p.attributes.get("1")) && p.minPrice() >= min) expected++;
        }
        assertTrue(expected > 0);
        RecyclerView products = (RecyclerView) list.findViewById(R.id.recycler_view);
        // No scrolling happens here, so every expected product must arrive in the first page.
        assertEquals(expected + 1, products.getAdapter().getItemCount());
    }

    @Test
    public void searchingTheColoursShowsTheMatchingColour() {
        ProductsListActivity list = openPhones();
        list.findViewById(R.id.filter_selector_frame).performClick();
        AppDriver.settle();
        UserActions.tapText(fragmentView(list, R.id.fragment_filter_titles), "رنگ");
        View attributes = fragmentView(list, R.id.fragment_filter_attributes);
        List<String> colours = AppDriver.texts(attributes.findViewById(R.id.recycler_view_filter_attributes));
        assertTrue(colours.toString(), colours.size() > 1);
        // The last colour shown is typed into the search box, and the list must then hold only
        // that colour.
        String last = colours.get(colours.size() - 1);
        ((EditText) attributes.findViewById(R.id.edit_text_search_filter_attributes)).setText(last);
        AppDriver.settle();
        assertEquals(Arrays.asList(last), AppDriver.texts(attributes.findViewById(R.id.recycler_view_filter_attributes)));
    }
}
