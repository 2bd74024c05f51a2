/*
 * Signs in from the main screen's drawer header, first with a wrong password and then with the
 * right one. Both attempts go through signIn, a helper that other test classes in the package
 * reuse. The test checks the AccountManager entries, the token and person info held by User, and
 * the return to MainActivity. It also checks that the click-stream tracker's event store recorded
 * both attempts.
 */
package com.solberia.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.models.User;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.storage.SQLiteEventStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Fills both fields, taps the login button and settles, so the request and its callbacks
     * finish before the caller asserts; the screen must already be launched.
     */
    static void signIn(CartPasswordActivity screen, String userName, String password) {
        ((EditText) screen.findViewById(R.id.activity_cart_password_autoCompleteTextView_inputEmail)).setText(userName);
        ((EditText) screen.findViewById(R.id.activity_cart_password_edittest_password)).setText(password);
        screen.findViewById(R.id.cart_login_pass).performClick();
        // Without settling, the server's answer would still be queued and the caller's assertions
        // would see the state from before the login.
        AppDriver.settle();
    }

    @Test
    public void signInFromTheDrawerAddsTheAccountAndReturnsHome() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        // The click-stream tracker reads the network's type name for each event; Robolectric's has none.
        NetworkInfo network = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The field is set on the same NetworkInfo object that the app's ConnectivityManager
        // returns, before any click produces a tracked event.
        ReflectionHelpers.setField(network, "mTypeName", "WIFI");
        main.findViewById(R.id.RL_header).performClick();
        Intent intent = AppDriver.nextStartedActivity();
        assertEquals(CartPasswordActivity.class.getName(), intent.getComponent().getClassName());
        CartPasswordActivity screen = AppDriver.launch(CartPasswordActivity.class, intent);
        Catalog.User sara = SignedIn.user("sara.ahmadi@example.com");
        AccountManager accounts = AccountManager.get(screen);

        signIn(screen, sara.userName, "not-her-password");
        assertEquals("نام کاربری یا کلمه عبور اشتباه است.", ShadowToast.getTextOfLatestToast());
        // A failed sign-in must leave no account of this type behind.
        assertEquals(0, accounts.getAccountsByType("com.solberia").length);

        signIn(screen, sara.userName, sara.password);
        Account[] added = accounts.getAccountsByType("com.solberia");
        assertEquals(1, added.length);
        assertEquals(sara.userName, added[0].name);
        // The token is stored as the account's auth token under the "Full access" token type.
        assertEquals(sara.token, accounts.peekAuthToken(added[0], "Full access"));
        assertTrue(User.isLogedIn());
        assertEquals(sara.token, User.getLoginResult().getGuid());
        assertEquals("سارا احمدی", User.getPersonInfo().getFullName());
        assertEquals(MainActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The tracker holds both sign-ins as structured events, which need no schema.
        int signIns = 0;
        // Events are read back from the tracker's SQLite store through its emitter; each row's
        // "eventData" entry is a map of payload keys.
        for (Map<String, Object> event : ((SQLiteEventStore) Tracker.instance().getEmitter().getEventStore()).getAllEvents()) {
            Map<?, ?> payload = (Map<?, ?>) event.get("eventData");
            // "se" marks a structured event and se_ca holds its category; the failed and the
            // successful attempt both count, giving 2.
            if ("se".equals(payload.get("e")) && "Sign In".equals(payload.get("se_ca"))) signIns++;
        }
        assertEquals(2, signIns);
    }
}
