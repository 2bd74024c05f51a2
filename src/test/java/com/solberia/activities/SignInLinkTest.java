/*
 * Signs in on CartPasswordActivity opened from a deep link to the site's signin path. It checks
 * that the token is kept, the open cart is fetched and MainActivity follows while the sign-in
 * screen finishes.
 */
package com.solberia.activities;

import android.content.Intent;

import com.solberia.AppDriver;
import com.solberia.SignedIn;
import com.solberia.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign in from a link, at a start that holds no cart yet. */
@RunWith(RobolectricTestRunner.class)
public class SignInLinkTest {

    @Test
    public void signInFromTheSigninLinkFetchesTheCartAndGoesHome() {
        Intent intent = DeepLinkTest.link(DeepLinkTest.SITE + "/signin");
        CartPasswordActivity screen = AppDriver.launch(CartPasswordActivity.class, intent);
        // The catalog user is looked up by a phone-number user name, so this path also covers
        // signing in by phone.
        Catalog.User ali = SignedIn.user("09351112233");
        int requests = AppDriver.server().requests.size();

        SignInTest.signIn(screen, ali.userName, ali.password);
        assertEquals(ali.token, User.getLoginResult().getGuid());
        // Only requests made after the snapshot count, so a cart fetch from an earlier step cannot
        // pass this check.
        assertTrue(AppDriver.server().requests.subList(requests, AppDriver.server().requests.size()).contains("GET /api/Cart/GetOpenCart"));
        assertEquals(MainActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
