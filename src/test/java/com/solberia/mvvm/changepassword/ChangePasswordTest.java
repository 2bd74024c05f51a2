/*
 * Checks the profile's change-password form. A wrong current password shows an error toast and
 * leaves the stored password as it was. The right one stores the new password, signs the user out,
 * removes the app's account and starts CartPasswordActivity so the user signs in again. change
 * fills all three fields, with the repeat equal to the new password, then submits and settles.
 */
package com.solberia.mvvm.changepassword;

import android.accounts.AccountManager;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.models.User;
import com.solberia.mvvm.addresslist.AddressesTest;
import com.solberia.mvvm.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    static void change(ProfileActivity profile, String oldPass, String newPass) {
        ((EditText) profile.findViewById(R.id.changePassFragmentOldPass)).setText(oldPass);
        ((EditText) profile.findViewById(R.id.changePassFragmentNewPass)).setText(newPass);
        ((EditText) profile.findViewById(R.id.changePassFragmentRepeatNewPass)).setText(newPass);
        profile.findViewById(R.id.changePassFragmentBtn).performClick();
        AppDriver.settle();
    }

    @Test
    public void theOldPasswordMustMatchThenTheUserSignsInAgain() {
        Catalog.User sara = SignedIn.user("sara.ahmadi@example.com");
        ProfileActivity profile = AddressesTest.openProfileItem(SignedIn.start(sara), 6);

        // The user's stored password starts as 123456, and a wrong old password must leave it
        // unchanged.
        change(profile, "wrong-old", "fresh-pass");
        assertEquals("کلمه عبور فعلی اشتباه است.", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", sara.password);

        change(profile, "123456", "fresh-pass");
        assertEquals("fresh-pass", sara.password);
        assertFalse(User.isLogedIn());
        // After a successful change, no account of type com.solberia remains in AccountManager.
        assertEquals(0, AccountManager.get(profile).getAccountsByType("com.solberia").length);
        assertEquals(CartPasswordActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
    }
}
