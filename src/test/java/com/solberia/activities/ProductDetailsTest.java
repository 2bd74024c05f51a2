/*
 * Exercises the product details page, opened from the home screen or from a search list. It checks
 * the served title, prices, colours, rating, category and offer timer, and the related products.
 * It also checks the sponsored report sent when the page is opened from a list, adding the chosen
 * colour or another seller's config to the cart, the gift list, and the sign-in redirect for
 * notify-me when signed out. Page texts and expected titles both go through latinDigits before
 * matching, so they are compared in the same digit form.
 */
package com.solberia.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.UserActions;
import com.solberia.buybox.GiftListDialogFragment;
import com.solberia.buybox.SellerWarrantyListDialogFragment;
import com.solberia.cart.BasketActivity;
import com.solberia.productlist.views.activities.ProductsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.Catalog;
import standin.Memory;

import static com.solberia.activities.ProductPages.latinDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    private final Catalog catalog = AppDriver.server().catalog();

    @Test
    public void productPageShowsTheServedProduct() {
        Catalog.Product phone = catalog.product(1001);
        ProductDetailsActivity page = ProductPages.openFromHome(phone.faTitle);

        // All texts in the window's view tree are joined into one string, so each check below is a
        // substring search.
        String texts = latinDigits(AppDriver.texts(page.getWindow().getDecorView()).toString());
        assertTrue(texts, texts.contains(latinDigits(phone.faTitle)) && texts.contains(phone.enTitle));
        // The cheapest config's price, struck through, and what is paid, in toman.
        assertTrue(texts, texts.contains("18,500,000") && texts.contains("17,600,000"));
        assertTrue(texts, texts.contains(catalog.color(1).title) && texts.contains(catalog.color(2).title));
        // 4.0 is the rating as shown, and category 11 is the phone's category in the catalog.
        assertTrue(texts, texts.contains("4.0") && texts.contains(catalog.category(11).title));
        assertTrue(texts, texts.contains(catalog.rateFactors.get(0).title));
        // On offer: the timer runs.
        assertEquals(View.VISIBLE, page.findViewById(R.id.activityProductDetails_rl_remainingTimeFrame).getVisibility());
        assertTrue(AppDriver.server().requests.contains("GET /api/ProductCache/GetAlbumByProductId/1001"));
        // Related products: the same category's, best sold first.
        RecyclerView related = page.findViewById(R.id.activityProductDetails_rv_similarProducts);
        assertEquals(View.VISIBLE, related.getVisibility());
        RecyclerView.Adapter adapter = related.getAdapter();
        // The first related item is created and bound by hand through the adapter, so the check
        // does not depend on the list having been laid out.
        RecyclerView.ViewHolder first = adapter.createViewHolder(related, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        String shown = latinDigits(AppDriver.texts(first.itemView).toString());
        assertTrue(shown, shown.contains(latinDigits(catalog.product(1002).faTitle)));
    }

    @Test
    public void aSponsoredProductOpenedFromAListSendsItsReport() {
        Catalog.Product sponsored = catalog.product(5002);
        // The SearchTest helpers open the search screen and submit the word, and the list screen
        // that starts is launched next.
        SearchTest.submit(SearchTest.openSearch(), "گیتار");
        ProductsListActivity list = AppDriver.launch(ProductsListActivity.class, AppDriver.nextStartedActivity());
        UserActions.tapText(list.findViewById(R.id.recycler_view), sponsored.faTitle);
        ProductDetailsActivity page = AppDriver.launch(ProductDetailsActivity.class, ProductPages.next(ProductDetailsActivity.class));
        assertTrue(latinDigits(AppDriver.texts(page.getWindow().getDecorView()).toString()).contains(latinDigits(sponsored.faTitle)));
        // Exactly one report must exist, for product 5002 at position 1. A second report or
        // another position fails the list equality.
        assertEquals(Collections.singletonList("ProductId=5002&Position=1"), Memory.sponsoredStats(AppDriver.server()));
    }

    @Test
    public void addToCartAddsTheChosenColourAndShowsTheBasket() {
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1001).faTitle);
        RecyclerView colours = page.findViewById(R.id.activityProductDetails_rv_size_color);
        // The second colour's chip is at adapter position 1. After the click the page must show
        // that config's price, 18,700,000.
        colours.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.settle();
        assertTrue(latinDigits(AppDriver.texts(page.getWindow().getDecorView()).toString()).contains("18,700,000"));

        page.findViewById(R.id.activityProductDetails_addToCartBtn_layout).performClick();
        AppDriver.settle();

        List<String> requests = AppDriver.server().requests;
        // The config sent for the chosen colour is 100102, with parent item 0. The other-seller
        // test expects 100103, so the two tests tell the configs apart.
        assertTrue(requests.toString(), requests.contains("POST /api/Cart/AddProductConfig?productConfigId=100102&parentItemId=0"));
        ProductPages.next(BasketActivity.class);
        // Relaunching the page from the same intent reads the cart count again, and 1 shows the
        // item is in the cart.
        ProductDetailsActivity again = AppDriver.launch(ProductDetailsActivity.class, page.getIntent());
        assertEquals("1", ((TextView) again.findViewById(R.id.activityProductDetails_tv_cartCounter)).getText().toString());
    }

    @Test
    public void anotherSellersConfigGoesToTheCart() {
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1001).faTitle);
        page.findViewById(R.id.activityProductDetails_other_warranty).performClick();
        AppDriver.settle();
        SellerWarrantyListDialogFragment sellers = ProductPages.dialog(page, SellerWarrantyListDialogFragment.class);
        RecyclerView list = sellers.getView().findViewById(R.id.seller_warranty_dialog_list_rv);
        // The black phone is sold by two sellers; the second one's offer is taken.
        assertEquals(2, list.getAdapter().getItemCount());
        View second = ProductPages.row(list, 1);
        assertTrue(AppDriver.texts(second).toString().contains(catalog.sellers.get(1).title));
        // The add button in the second seller's row must send that seller's config, 100103, and
        // then open the basket.
        second.findViewById(R.id.rowSellerWarranty_b_addToCart).performClick();
        AppDriver.settle();

        assertTrue(AppDriver.server().requests.contains("POST /api/Cart/AddProductConfig?productConfigId=100103&parentItemId=0"));
        ProductPages.next(BasketActivity.class);
    }

    @Test
    public void giftLinkListsTheConfigsGifts() {
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1002).faTitle);
        // Product 1002's page must show a visible gift link. Its dialog must list exactly one
        // gift, showing product 1007's title.
        View gift = page.findViewById(R.id.activityProductDetails_tv_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        AppDriver.settle();
        GiftListDialogFragment gifts = ProductPages.dialog(page, GiftListDialogFragment.class);
        RecyclerView list = gifts.getView().findViewById(R.id.gift_dialog_list_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = latinDigits(AppDriver.texts(ProductPages.row(list, 0)).toString());
        assertTrue(shown, shown.contains(latinDigits(catalog.product(1007).faTitle)));
    }

    @Test
    public void signedOutNotifyMeAsksForSignInFirst() {
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(5004).faTitle);
        page.findViewById(R.id.activity_product_details_notify_me_button).performClick();
        Intent signIn = ProductPages.next(CartPasswordActivity.class);
        // The notify-me button on product 5004, signed out, must start sign-in carrying the
        // product id as a string extra.
        assertEquals("5004", signIn.getStringExtra("EXTRA_PRODUCT_ID"));
    }
}
