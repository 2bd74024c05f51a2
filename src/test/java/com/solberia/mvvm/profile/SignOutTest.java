/*
 * Covers two ways a profile session ends. Tapping profile row 7 signs out: the login flag and guid
 * are cleared, the app's account is removed, the server no longer knows the old token and the
 * profile finishes. A fresh home screen then shows the sign-in header, which leads to
 * CartPasswordActivity. Replacing the user's token on the server before opening the address row
 * makes that request fail, which signs the user out and starts sign-in with the response text as
 * an extra.
 */
package com.solberia.mvvm.profile;

import android.accounts.AccountManager;
import android.content.Intent;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.activities.MainActivity;
import com.solberia.models.User;
import com.solberia.mvvm.addresslist.AddressesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signingOutClearsWhatSignInStored() {
        Catalog.User sara = SignedIn.user("sara.ahmadi@example.com");
        // The token is read before sign-out so the server lookup below can check that it was
        // dropped.
        String token = sara.token;
        ProfileActivity profile = AddressesTest.openProfileItem(SignedIn.start(sara), 7);

        assertFalse(User.isLogedIn());
        assertEquals("", User.getLoginResult().getGuid());
        assertEquals(0, AccountManager.get(profile).getAccountsByType("com.solberia").length);
        assertNull(AppDriver.server().catalog().userByToken(token));
        assertTrue(profile.isFinishing());

        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        assertTrue(AppDriver.texts(main.findViewById(R.id.RL_header)).contains("ورود و ثبت نام"));
        main.findViewById(R.id.RL_header).performClick();
        assertEquals(CartPasswordActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStaleTokenSendsTheUserToSignIn() {
        Catalog.User ali = SignedIn.user("09351112233");
        MainActivity main = SignedIn.start(ali);
        // A random token is set on the server side only, so the client's stored token no longer
        // matches and the address request fails with the 401 that the sign-in intent carries.
        ali.token = UUID.randomUUID().toString();
        AddressesTest.openProfileItem(main, 4);

        assertFalse(User.isLogedIn());
        Intent signIn = AppDriver.nextStartedActivity();
        assertEquals(CartPasswordActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("Response Code 401", signIn.getStringExtra("isMain"));
    }
}
