/*
 * Exercises BasketActivity and the screens it leads to against the server's cart store, using
 * Shopper helpers that tap views and follow started activities. product maps an id to its title as
 * displayed, row scrolls the cart list to a product's row and returns its view, and total reads
 * the displayed sum. The tests cover several cases: count changes and deletions updating the
 * server cart and the totals, and a signed-out basket that signs in and goes on to purchase. They
 * also cover the duplicates screen before purchase and ProductConfigDialog not coming back after
 * its page is recreated.
 */
package com.solberia.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.Shopper;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.activities.ProductPages;
import com.solberia.cart.addtocart.view.ProductConfigDialog;
import com.solberia.cart.duplicate.CartDuplicateItemsActivity;
import com.solberia.models.DTOCartItem;
import com.solberia.purchase.PurchaseActivity;
import com.solberia.xei.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import standin.Catalog;
import standin.Memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    /** The product's title as the app shows it. */
    static String product(int id) {
        for (Catalog.Product p : AppDriver.server().catalog().products) {
            // Titles are compared as the app displays them, so the catalog title's digits are
            // converted the same way first.
            if (p.id == id) return Utilities.persianizeDigitsInString(p.faTitle);
        }
        // An id that is not in the catalog throws.
        throw new IllegalArgumentException();
    }

    /** The list's row of the product, scrolled into view. */
    private static View row(BasketActivity basket, int productId) {
        ListView list = basket.findViewById(R.id.cart_lis);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DTOCartItem && ((DTOCartItem) item).getProductId() == productId) {
                // setSelection scrolls so the row gets created; getChildAt takes the index
                // relative to the first visible row, because ListView only holds views for visible
                // rows.
                list.setSelection(i);
                AppDriver.settle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Entries that are not DTOCartItem are skipped; failing here names the missing product.
        throw new AssertionError("no row of " + productId);
    }

    private static String total(Activity basket) {
        return ((TextView) basket.findViewById(R.id.total_sale_price)).getText().toString();
    }

    @Test
    public void basketShowsTheCartAndACountChangeOrADeletionChangesTotalsAndCount() {
        Catalog.User sara = Shopper.user(501);
        Shopper.signIn(sara);
        Activity main = Shopper.start();
        Shopper.tap(main.findViewById(R.id.toolbarHomeActionbar_iv_cartButton));
        BasketActivity basket = Shopper.follow(BasketActivity.class);

        assertTrue(AppDriver.texts(row(basket, 1001)).contains(product(1001)));
        assertTrue(AppDriver.texts(row(basket, 2004)).contains(product(2004)));
        String tooman = " " + basket.getString(R.string.tooman);
        // 176,000,000 for the phone and twice 4,200,000 for the bag
        assertEquals(Shopper.toman(184400000) + tooman, total(basket));

        ((Spinner) row(basket, 2004).findViewById(R.id.c_count)).setSelection(0);
        AppDriver.settle();
        assertEquals(Integer.valueOf(1), Memory.cart(AppDriver.server(), "user:501").get(200401));
        assertEquals(Shopper.toman(180200000) + tooman, total(basket));

        Shopper.tap(row(basket, 1001).findViewById(R.id.c_delete));
        // Deleting asks for confirmation first; the positive button confirms it.
        Shopper.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Only the bag's key remains, the total becomes one bag at 4,200,000, and the toolbar
        // counter drops to 1.
        assertEquals(Collections.singleton(200401), Memory.cart(AppDriver.server(), "user:501").keySet());
        assertEquals(Shopper.toman(4200000) + tooman, total(basket));
        assertEquals("1", ((TextView) basket.findViewById(R.id.toolbarHomeActionbar_iv_cartCounter)).getText().toString());

        Shopper.tap(row(basket, 2004).findViewById(R.id.c_delete));
        Shopper.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // With the last item removed, the empty message shows and the continue button is hidden.
        assertEquals(View.VISIBLE, basket.findViewById(R.id.null_message).getVisibility());
        assertEquals(View.GONE, basket.findViewById(R.id.complete_buy).getVisibility());
    }

    @Test
    public void signedOutUserWithAnEmptyBasketIsOfferedSignInAndContinuingSignsInThenPurchases() {
        Activity main = Shopper.start();
        Shopper.tap(main.findViewById(R.id.toolbarHomeActionbar_iv_cartButton));
        BasketActivity basket = Shopper.follow(BasketActivity.class);
        assertEquals(View.VISIBLE, basket.findViewById(R.id.null_message).getVisibility());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.activityBasket_btn_login).getVisibility());

        // A signed-out cart is keyed on the server by the client id the app saved in its
        // preferences, so an item is put straight into that cart.
        String clientId = RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE).getString("clientId", "");
        Memory.putInCart(AppDriver.server(), "client:" + clientId, 500301, 1);
        // The basket is reopened so it fetches the cart again and shows the new item.
        basket = Shopper.reopen(basket);
        assertTrue(AppDriver.texts(row(basket, 5003)).contains(product(5003)));
        Shopper.tap(basket.findViewById(R.id.complete_buy));
        CartPasswordActivity signIn = Shopper.follow(CartPasswordActivity.class);
        Catalog.User sara = Shopper.user(501);
        ((EditText) signIn.findViewById(R.id.activity_cart_password_autoCompleteTextView_inputEmail)).setText(sara.userName);
        ((EditText) signIn.findViewById(R.id.activity_cart_password_edittest_password)).setText(sara.password);
        Shopper.tap(signIn.findViewById(R.id.cart_login_pass));
        // Signing in from the basket leads straight on to PurchaseActivity.
        Shopper.follow(PurchaseActivity.class);
    }

    @Test
    public void continuingWithTheSameProductTwiceListsTheDuplicatesThenGoesToPurchase() {
        Shopper.signIn(Shopper.user(503));
        Activity main = Shopper.start();
        Shopper.tap(main.findViewById(R.id.toolbarHomeActionbar_iv_cartButton));
        BasketActivity basket = Shopper.follow(BasketActivity.class);
        Shopper.tap(basket.findViewById(R.id.complete_buy));

        // Continuing with this user's cart stops at the duplicates screen before purchase.
        CartDuplicateItemsActivity duplicates = Shopper.follow(CartDuplicateItemsActivity.class);
        ViewGroup list = duplicates.findViewById(R.id.list_view_duplicate_items_list);
        // Two rows are listed, for product 2004, and none for 5003.
        assertEquals(2, list.getChildCount());
        assertTrue(AppDriver.texts(list).contains(product(2004)));
        assertTrue(!AppDriver.texts(list).contains(product(5003)));
        Shopper.tap(duplicates.findViewById(R.id.button_duplication_confirm));
        Shopper.follow(PurchaseActivity.class);
    }

    @Test
    public void productConfigDialogRecreatedWithItsPageCloses() {
        ProductDetailsActivity first = ProductPages.openFromHome(AppDriver.server().catalog().product(1001).faTitle);
        // A second page is built from the first page's intent through an ActivityController, which
        // is what allows recreate() below.
        ActivityController<ProductDetailsActivity> page = Robolectric.buildActivity(ProductDetailsActivity.class, first.getIntent()).setup();
        AppDriver.settle();
        // The dialog is shown on that page with an empty callback; recreate then destroys and
        // rebuilds the activity.
        ProductConfigDialog.getInstance(page.get().getProductConfigs(), () -> { }).show(page.get().getSupportFragmentManager(), "config");
        AppDriver.settle();
        page.recreate();
        AppDriver.settle();
        // No fragment with the tag remains after recreation, so the dialog was not restored.
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("config"));
    }
}
