/*
 * Opens the profile from the home screen's drawer header and checks that it shows the user's name,
 * email and two item labels. It then taps each profile row in turn. A row that starts another
 * activity is checked by the class of the started intent, and a row that swaps in a fragment is
 * checked by finding that fragment's tag, with back pressed afterwards.
 */
package com.solberia.mvvm.profile;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.activities.BankingCreditCardActivity;
import com.solberia.activities.MainActivity;
import com.solberia.activities.UserInfoActivity;
import com.solberia.activities.WishListActivity;
import com.solberia.mvvm.addresslist.AddressesTest;
import com.solberia.notification.NotificationCenterActivity;
import com.solberia.purchase.orderhistory.PurchaseOrderHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theDrawersProfileShowsTheUserAndOpensEachItem() {
        MainActivity main = SignedIn.start(SignedIn.user("sara.ahmadi@example.com"));
        main.findViewById(R.id.RL_header).performClick();
        ProfileActivity profile = AppDriver.launch(ProfileActivity.class, AppDriver.nextStartedActivity());
        List<String> texts = AppDriver.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("سارا احمدی", "sara.ahmadi@example.com",
                profile.getString(R.string.profile_edit), profile.getString(R.string.my_orders))));

        // The index is the row position. The null at 4 marks the address row, which opens a
        // fragment, so it is skipped here and covered by the fragments array below.
        Class<?>[] screens = {UserInfoActivity.class, PurchaseOrderHistoryActivity.class, WishListActivity.class,
                NotificationCenterActivity.class, null, BankingCreditCardActivity.class};
        for (int row = 0; row < screens.length; row++) {
            if (screens[row] == null) continue;
            AddressesTest.clickRow(profile.findViewById(R.id.fragmentProfileRcl), row);
            assertEquals(screens[row].getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        }
        // Only rows 4 and 6 open fragments. Back is pressed after each so that the next click
        // lands on the profile list again.
        String[] fragments = {null, null, null, null, "addressListFragment", null, "changePassFragment"};
        for (int row = 0; row < fragments.length; row++) {
            if (fragments[row] == null) continue;
            AddressesTest.clickRow(profile.findViewById(R.id.fragmentProfileRcl), row);
            assertNotNull(fragments[row], profile.getSupportFragmentManager().findFragmentByTag(fragments[row]));
            profile.onBackPressed();
            AppDriver.settle();
        }
    }
}
