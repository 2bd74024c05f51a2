/*
 * Tests the bank-card screen reached from a signed-in user's profile. The stored card number is
 * shown split over four fields, a number one digit short is refused with a toast before any
 * request, and a full one is saved on the catalogue user before the screen returns home.
 */
package com.solberia.activities;

import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.mvvm.addresslist.AddressesTest;
import com.solberia.mvvm.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * Sets the four fields from parts in order, so parts needs at least four values or the loop
     * throws, then taps the save button and settles.
     */
    static void type(BankingCreditCardActivity screen, String... parts) {
        int[] ids = {R.id.activity_banking_credit_card_ET_step1, R.id.activity_banking_credit_card_ET_step2,
                R.id.activity_banking_credit_card_ET_step3, R.id.activity_banking_credit_card_ET_step4};
        for (int i = 0; i < ids.length; i++) ((EditText) screen.findViewById(ids[i])).setText(parts[i]);
        screen.findViewById(R.id.credit_cart_button_layout).performClick();
        AppDriver.settle();
    }

    @Test
    public void theCardNumberIsShownAndAWellFormedOneSaved() {
        Catalog.User sara = SignedIn.user("sara.ahmadi@example.com");
        ProfileActivity profile = AddressesTest.openProfileItem(SignedIn.start(sara), 5);
        BankingCreditCardActivity screen = AppDriver.launch(BankingCreditCardActivity.class, AppDriver.nextStartedActivity());
        // The third field holds the third group of four digits of the user's stored card.
        assertEquals("3456", ((EditText) screen.findViewById(R.id.activity_banking_credit_card_ET_step3)).getText().toString());

        int requests = AppDriver.server().requests.size();
        // The last group has three digits, so the number is 15 long; the unchanged request count
        // shows the check is made on the device.
        type(screen, "6219", "8610", "2233", "445");
        assertEquals("فرمت وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, AppDriver.server().requests.size());

        type(screen, "6219", "8610", "2233", "4455");
        // The server writes the saved number onto the same catalogue user object, which the test
        // reads directly.
        assertEquals("6219861022334455", sara.cardNo);
        assertEquals(MainActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
