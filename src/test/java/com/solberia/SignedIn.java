package com.solberia;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.solberia.activities.MainActivity;
import com.solberia.models.User;

import org.robolectric.RuntimeEnvironment;

import standin.Catalog;

/**
 * The start with a device account that holds a user's token, as after an earlier sign-in: the
 * app signs the user in silently (Account/Login by token).
 */
public class SignedIn {

    public static Catalog.User user(String userName) {
        return AppDriver.server().catalog().userByName(userName);
    }

    public static MainActivity start(Catalog.User user) {
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(user.userName, "com.solberia");
        accountManager.addAccountExplicitly(account, user.password, null);
        accountManager.setAuthToken(account, "Full access", user.token);
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        if (!User.isLogedIn()) throw new AssertionError("not signed in at the start");
        return main;
    }
}
