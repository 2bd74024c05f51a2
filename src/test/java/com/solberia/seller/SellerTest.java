/*
 * Follows the seller link on product 1002's page and checks the seller page, its product list, its
 * policy page and its rating dialog against the catalog AppDriver's server serves. Each screen is
 * reached by a click. ProductPages.next then takes the started intent, and AppDriver.launch opens
 * it.
 */
package com.solberia.seller;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.activities.ProductPages;
import com.solberia.seller.sellerpolicy.SellerPolicyActivity;
import com.solberia.seller.sellerrate.SellerRateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seller of the product page's offer: its page, products, policies and rating. */
@RunWith(RobolectricTestRunner.class)
public class SellerTest {

    private final Catalog catalog = AppDriver.server().catalog();

    @Test
    public void sellerPageShowsTheSellerItsProductsPoliciesAndRating() {
        // Index 1 is the second seller in the catalog list.
        Catalog.Seller seller = catalog.sellers.get(1);
        // The phone's cheapest offer is this seller's.
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1002).faTitle);
        page.findViewById(R.id.activityProductDetails_tv_seller).performClick();
        SellerActivity sellerPage = AppDriver.launch(SellerActivity.class, ProductPages.next(SellerActivity.class));

        List<String> texts = AppDriver.texts(sellerPage.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(seller.title) && texts.contains(seller.description));
        // Counts products that have at least one config from this seller; the break keeps a
        // product with several such configs from being counted twice.
        int sold = 0;
        for (Catalog.Product p : catalog.products) {
            for (Catalog.Config c : p.configs) {
                if (c.sellerId == seller.id) {
                    sold++;
                    break;
                }
            }
        }
        // The list holds at most 15: a seller with 20 products expects 15, one with 7 expects 7.
        assertEquals(Math.min(sold, 15), ((RecyclerView) sellerPage.findViewById(R.id.sellerProductList)).getAdapter().getItemCount());

        sellerPage.findViewById(R.id.sellerPolicyLayout).performClick();
        Intent policies = ProductPages.next(SellerPolicyActivity.class);
        // The first policy travels in the intent's sellPolicy extra, and the page launched from
        // that intent must show it.
        assertEquals(seller.policies.get(0), policies.getStringExtra("sellPolicy"));
        SellerPolicyActivity policyPage = AppDriver.launch(SellerPolicyActivity.class, policies);
        assertTrue(AppDriver.texts(policyPage.getWindow().getDecorView()).contains(seller.policies.get(0)));

        sellerPage.findViewById(R.id.sellerDisplayRateButton).performClick();
        AppDriver.settle();
        // After settle, the rate button's dialog is found in the seller page's fragment manager
        // under the tag dialog.
        Fragment rate = sellerPage.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(rate instanceof SellerRateDialog);
        // 120 of the 200 votes are totally satisfied.
        String shown = ProductPages.latinDigits(AppDriver.texts(rate.getView()).toString());
        assertTrue(shown, shown.contains("60.0"));
    }
}
