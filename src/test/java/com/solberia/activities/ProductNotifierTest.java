/*
 * Robolectric test of the notify-me dialog on an out-of-stock product for a signed-in user. It
 * signs in through ProductPages, checks that add-to-cart is hidden, then submits the dialog with
 * its two switches on. It confirms that the server logged the SetNotifier request and that a
 * reloaded page reports the notifier. A second submit is left pending while the activity is
 * paused, saved and stopped, and the dialog must still end up removed.
 */
package com.solberia.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.fragment.NotifierDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notify-me on an out-of-stock product, signed in (a class of its own: the sign-in stays in the process). */
@RunWith(RobolectricTestRunner.class)
public class ProductNotifierTest {

    private final Catalog catalog = AppDriver.server().catalog();

    @Test
    public void outOfStockProductTakesANotifier() {
        Catalog.Product guitar = catalog.product(5004);
        // signedInHome signs in as the catalogue's first user through the drawer header before the
        // product row is tapped.
        ProductDetailsActivity page = ProductPages.open(ProductPages.signedInHome(catalog.users.get(0)), guitar.faTitle);
        // With the product out of stock, the add-to-cart layout is GONE and only notify-me is
        // offered.
        assertEquals(View.GONE, page.findViewById(R.id.activityProductDetails_addToCartBtn_layout).getVisibility());
        page.findViewById(R.id.activity_product_details_notify_me_button).performClick();
        AppDriver.settle();

        // dialog searches the page's support fragments and fails the test if no
        // NotifierDialogFragment is shown.
        NotifierDialogFragment notifier = ProductPages.dialog(page, NotifierDialogFragment.class);
        ((CompoundButton) notifier.getView().findViewById(R.id.notify_me_exist_switch)).setChecked(true);
        ((CompoundButton) notifier.getView().findViewById(R.id.notify_me_sms_switch)).setChecked(true);
        notifier.getView().findViewById(R.id.notify_me_submit_button).performClick();
        AppDriver.settle();

        // The server logs each request as "METHOD path", so this matches only if the submit
        // reached SetNotifier.
        assertTrue(AppDriver.server().requests.contains("POST /api/Notification/SetNotifier"));
        // The page asked again knows the notifier.
        page = AppDriver.launch(ProductDetailsActivity.class, page.getIntent());
        assertTrue(page.getProductDetails().hasNotification());
        assertTrue(page.getProductDetails().getNotifierInfo().isExists());

        // Sent again, its answer comes after the user has left the app.
        ActivityController<ProductDetailsActivity> left = Robolectric.buildActivity(ProductDetailsActivity.class, page.getIntent()).setup();
        AppDriver.settle();
        left.get().findViewById(R.id.activity_product_details_notify_me_button).performClick();
        AppDriver.settle();
        notifier = ProductPages.dialog(left.get(), NotifierDialogFragment.class);
        notifier.getView().findViewById(R.id.notify_me_submit_button).performClick();
        // The activity is paused, saved and stopped before settle, so the pending answer is
        // handled only after the state has been saved.
        left.pause().saveInstanceState(new Bundle()).stop();
        AppDriver.settle();
        // Any exception while that answer is handled fails the test; afterwards the dialog must no
        // longer be added.
        assertFalse(notifier.isAdded());
    }
}
