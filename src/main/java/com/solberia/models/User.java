/*
 * Process-wide session state: a singleton holds the current login result and person info, while a
 * static flag tracks login. login stores a result and sets the flag; logout swaps in a fresh
 * instance, clears the flag and user guid, and removes the app's account from the Android
 * AccountManager.
 */
package com.solberia.models;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class User {
	private DTOLoginResult loginResult = new DTOLoginResult();
    private static User instance;
    public static final String SHAREDPREF_NAME = "LoginPrefsFile";
    public static final String SHAREDPREF_GLOBALUSER = "globalUser";
    public static final String SHAREDPREF_TIMESCOPE = "timeScope";
    public static final String SHAREDPREF_SESSIONID = "sessionId";
    public static final String SHAREDPREF_LOGINREQUESTGUID = "loginRequestGuid";
    public static final String SHAREDPREF_TRACKER_DATA ="trackerData";
    public static final String SHAREDPREF_CLIENTID ="clientId";
    private static boolean logedIn;

    private User() {

    }


    /**
     * The instance is assigned before setPersonInfo runs; that call re-enters getUser, which works
     * because the lock is reentrant and now finds the instance, so reversing the order would
     * recurse endlessly.
     */
    public static synchronized User getUser() {
        if (instance == null) {

            instance = new User();
            setPersonInfo(new DTOPerson());
        }
        return instance;
    }


    private static void setLoginResult(DTOLoginResult loginResult) {
        User.getUser().loginResult = loginResult;
    }

    public static DTOLoginResult getLoginResult() {
        return User.getUser().loginResult;
    }

    /**
     * Besides storing the person, marks the additional data as complete on the current login
     * result.
     */
    public static void setPersonInfo(DTOPerson personInfo) {
        User.getUser().loginResult.setAdditionalDataIsComplete(true);
        User.getUser().loginResult.setPersonInfo(personInfo);
    }

    public static DTOPerson getPersonInfo() {
        return User.getUser().loginResult.getPersonInfo();
    }


    /**
     * Replaces the whole login result, discarding any person info set earlier on the previous one.
     */
    public static void login(Context context, DTOLoginResult loginResult) {
        logedIn = true;
        User.setLoginResult(loginResult);
    }

    /**
     * The fresh instance must come first so the person info and cleared guid land on the new login
     * result rather than the discarded one.
     */
    public static void logout(Context context) {
        instance = new User();
        setPersonInfo(new DTOPerson());
        logedIn = false;
        User.getLoginResult().setUserGuid("");
        final Account account = new Account("authAccount", "com.solberia");
        String authTokenType = "Full access";
        removeAccountFromAccountManager(context, account, authTokenType);
    }

    // Removes the first account of the app's type; a missing account is ignored
    private static void removeAccountFromAccountManager(final Context context, final Account account, String authTokenType) {

        AccountManager mAccountManager = AccountManager.get(context);
        Account[] accounts = mAccountManager.getAccountsByType("com.solberia");
        try {
            mAccountManager.removeAccount(accounts[0], null, null);
        } catch (Exception e) {
        }
    }

    public static boolean isLogedIn()
    {
        return logedIn;
    }


}
