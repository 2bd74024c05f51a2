/*
 * Robolectric tests that walk from the app's start to a product page and check what its buttons
 * and more-menu open: the specifications screen, the review screen, the share chooser and the
 * price chart. Each test opens a product by its catalogue title through ProductPages, triggers one
 * action, and takes the recorded intent with ProductPages.next, which asserts the target class. It
 * then launches that activity through AppDriver and compares the rendered texts, intent extras or
 * chart data with the catalogue. The next call has to come after the click and before anything
 * else starts an activity.
 */
package com.solberia.activities;

import android.content.Intent;
import android.widget.ListView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Catalog;

import static com.solberia.activities.ProductPages.latinDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the product page opens to read about the product: specifications, review, share. */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {

    /**
     * Expected titles, specs and prices come from the catalogue held by AppDriver's server rather
     * than from literals, so the assertions follow that data.
     */
    private final Catalog catalog = AppDriver.server().catalog();

    @Test
    public void specificationsShowTheCataloguesFactsAndTheProductsOwn() {
        // openFromHome starts the splash and the home screen, then taps the home row whose text
        // contains the title once Persian digits are turned into Latin ones.
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1001).faTitle);
        page.findViewById(R.id.activityProductDetails_rl_specBtn).performClick();
        // The click only records an intent, so the spec screen is launched here from the intent
        // that next returns.
        ProductSpecActivity spec = AppDriver.launch(ProductSpecActivity.class, ProductPages.next(ProductSpecActivity.class));

        List<String> texts = AppDriver.texts(spec.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(catalog.brands.get(0).faTitle));
        // The expected text is the element at index 1 of the first item in product 1001's first
        // spec group.
        assertTrue(texts.toString(), texts.contains(catalog.product(1001).specs.get(0).items.get(0).get(1)));
    }

    @Test
    public void reviewOpensFromTheMenuWithTheShortReviewFirst() {
        Catalog.Product phone = catalog.product(1001);
        ProductDetailsActivity page = ProductPages.openFromHome(phone.faTitle);
        ProductPages.chooseFromMenu(page, R.id.action_review);
        Intent intent = ProductPages.next(ProductReviewActivity.class);
        ProductReviewActivity review = AppDriver.launch(ProductReviewActivity.class, intent);

        // Both sides go through latinDigits, so a number shown in Persian digits still matches the
        // same number written with Latin digits in the catalogue.
        String texts = latinDigits(AppDriver.texts(review.getWindow().getDecorView()).toString());
        assertTrue(texts, texts.contains(latinDigits(phone.description)));
        // The review list handed to the next screen holds one entry more than the catalogue's
        // review list, which matches the description being shown first.
        assertEquals(phone.review.size() + 1, intent.getParcelableArrayListExtra("EXTRA_REVIEW_SOURCE_LIST").size());
    }

    @Test
    public void shareSendsTheProductsWebLink() {
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1002).faTitle);
        page.findViewById(R.id.activity_product_details_share_button).performClick();
        // Passing null makes next assert ACTION_CHOOSER; the actual ACTION_SEND intent is wrapped
        // inside the chooser as EXTRA_INTENT.
        Intent chooser = ProductPages.next(null);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // endsWith rather than equals lets the shared text carry other words before the link,
        // which ends in dkp- followed by the product id 1002.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.shop.example/Product/dkp-1002"));
    }

    @Test
    public void priceChartDrawsTheServedHistory() {
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1001).faTitle);
        ProductPages.chooseFromMenu(page, R.id.action_price_chart);
        PriceChartMP chart = AppDriver.launch(PriceChartMP.class, ProductPages.next(PriceChartMP.class));

        List<String> texts = AppDriver.texts(chart.getWindow().getDecorView());
        // One series a config with a history: its colour and seller.
        assertTrue(texts.toString(), texts.contains(catalog.color(1).title + " - " + catalog.sellers.get(0).title));
        // Each legend text joins a colour title and a seller title with " - "; both expected
        // series here use the catalogue's first seller.
        assertTrue(texts.toString(), texts.contains(catalog.color(2).title + " - " + catalog.sellers.get(0).title));
        // The first series is drawn: three past prices and today's.
        LineChart line = chart.findViewById(R.id.chart1);
        assertEquals(4, line.getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void priceChartOfAProductWithoutHistoryOpensEmpty() {
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(5004).faTitle);
        ProductPages.chooseFromMenu(page, R.id.action_price_chart);
        PriceChartMP chart = AppDriver.launch(PriceChartMP.class, ProductPages.next(PriceChartMP.class));

        // Product 5004 has no price history, so the chart screen must open with a list of zero
        // rows instead of failing.
        assertEquals(0, ((ListView) chart.findViewById(R.id.price_chart_MP_listView)).getCount());
    }
}
