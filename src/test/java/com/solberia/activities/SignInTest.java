package com.solberia.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static void signIn(CartPasswordActivity screen, String userName, String password) {
        ((EditText) screen.findViewById(R.id.activity_cart_password_autoCompleteTextView_inputEmail)).setText(userName);
        ((EditText) screen.findViewById(R.id.activity_cart_password_edittest_password)).setText(password);
        screen.findViewById(R.id.cart_login_pass).performClick();
        AppDriver.settle();
    }

    @Test
    public void signInFromTheDrawerAddsTheAccountAndReturnsHome() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.RL_header).performClick();
        Intent intent = AppDriver.nextStartedActivity();
        assertEquals(CartPasswordActivity.class.getName(), intent.getComponent().getClassName());
        CartPasswordActivity screen = AppDriver.launch(CartPasswordActivity.class, intent);
        Catalog.User sara = SignedIn.user("sara.ahmadi@example.com");
        AccountManager accounts = AccountManager.get(screen);

        signIn(screen, sara.userName, "not-her-password");
        assertEquals("نام کاربری یا کلمه عبور اشتباه است.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, accounts.getAccountsByType("com.solberia").length);

        signIn(screen, sara.userName, sara.password);
        Account[] added = accounts.getAccountsByType("com.solberia");
        assertEquals(1, added.length);
        assertEquals(sara.userName, added[0].name);
        assertEquals(sara.token, accounts.peekAuthToken(added[0], "Full access"));
        assertTrue(User.isLogedIn());
        assertEquals(sara.token, User.getLoginResult().getGuid());
        assertEquals("سارا احمدی", User.getPersonInfo().getFullName());
        assertEquals(MainActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
