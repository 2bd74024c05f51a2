/*
 * AccountManager calls these methods for the app's account type. addAccount, updateCredentials and
 * the fallback of getAuthToken answer with a bundle holding an intent for CartPasswordActivity.
 * That intent carries the AccountAuthenticatorResponse so the screen can report back to the
 * waiting caller. getAuthToken first returns a cached token, then tries a new sign-in through
 * AccountGeneral.serverRequest with the stored password and answers later through the response.
 * hasFeatures always reports false, editProperties throws, and confirmCredentials returns null.
 */
package com.solberia.xei.Authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solberia.activities.CartPasswordActivity;
import com.solberia.xei.analytics.fabric.AnswersHelper;

/**
 * The authenticator of the app's account type (AccountGeneral.ACCOUNT_TYPE). Adding an account
 * and re-entering credentials go through CartPasswordActivity; a token that is missing is fetched
 * again with the stored password.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Source label passed to userSignIn for each sign-in this class starts.
     */
    private static final String SIGN_IN_SOURCE = "Account Authenticator";

    private final Context mContext;

    public AccountAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        Intent intent = new Intent(mContext, CartPasswordActivity.class);
        intent.putExtra(CartPasswordActivity.ARG_ACCOUNT_TYPE, accountType);
        intent.putExtra(CartPasswordActivity.ARG_AUTH_TYPE, authTokenType);
        // This intent carries true and no account name, because no account exists yet.
        // signInIntentResult passes false together with the account's name.
        intent.putExtra(CartPasswordActivity.ARG_IS_ADDING_NEW_ACCOUNT, true);
        intent.putExtra("isMain", AnswersHelper.METHOD_SIGNUPANDLOGIN_SETTINGS);
        // The response travels inside the intent, so the activity can deliver the final result to
        // the waiting AccountManager caller.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        // A KEY_INTENT result tells AccountManager to start that activity instead of treating the
        // call as finished.
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * Gives the stored token when there is one. Otherwise signs in again with the stored password
     * and answers through the response; without a password, or when that sign-in fails, the
     * result is the intent of the sign-in screen.
     */
    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account,
                               final String authTokenType, Bundle options) throws NetworkErrorException {
        // Only the two token types of AccountGeneral are served. Any other type gets an error
        // bundle at once, without a sign-in.
        if (!AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS.equals(authTokenType)
                && !AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY.equals(authTokenType)) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }

        final AccountManager accountManager = AccountManager.get(mContext);
        // peekAuthToken reads the cached token with no network call, and an empty or null value
        // counts as missing.
        String authToken = accountManager.peekAuthToken(account, authTokenType);
        if (!TextUtils.isEmpty(authToken)) {
            return tokenResult(account, authToken);
        }

        // getPassword gives null when no password is stored, and that case goes straight to the
        // sign-in intent.
        String password = accountManager.getPassword(account);
        if (password != null) {
            try {
                // userSignIn reports through the callback. The new token is cached with
                // setAuthToken before answering, so the next call is served by peekAuthToken.
                AccountGeneral.serverRequest.userSignIn(account.name, password, authTokenType, SIGN_IN_SOURCE,
                        new CartPasswordActivity.OnUserSignedIn() {
                            @Override
                            public void userSignedIn(String token) {
                                if (!TextUtils.isEmpty(token)) {
                                    accountManager.setAuthToken(account, authTokenType, token);
                                    response.onResult(tokenResult(account, token));
                                } else {
                                    // An empty token from the server is answered with the sign-in
                                    // intent, sent through the response rather than returned.
                                    response.onResult(signInIntentResult(response, account, authTokenType));
                                }
                            }
                        });
                // The answer comes through the response.
                return null;
            } catch (Exception e) {
                // Falls through to the sign-in screen.
            }
        }
        // Reached when no password is stored or when userSignIn throws before returning.
        return signInIntentResult(response, account, authTokenType);
    }

    /**
     * Holds the account name, the account type and the token, the keys of a successful
     * getAuthToken result.
     */
    private Bundle tokenResult(Account account, String authToken) {
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return result;
    }

    private Bundle signInIntentResult(AccountAuthenticatorResponse response, Account account, String authTokenType) {
        Intent intent = new Intent(mContext, CartPasswordActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(CartPasswordActivity.ARG_ACCOUNT_TYPE, account.type);
        intent.putExtra(CartPasswordActivity.ARG_AUTH_TYPE, authTokenType);
        intent.putExtra(CartPasswordActivity.ARG_ACCOUNT_NAME, account.name);
        intent.putExtra(CartPasswordActivity.ARG_IS_ADDING_NEW_ACCOUNT, false);
        intent.putExtra("isMain", AnswersHelper.METHOD_SIGNUPANDLOGIN_SETTINGS);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Unknown types get a label built from the type string plus a suffix.
        if (AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS.equals(authTokenType))
            return AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS_LABEL;
        else if (AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY.equals(authTokenType))
            return AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY_LABEL;
        else
            return authTokenType + " (Label)";
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        Bundle result = new Bundle();
        // The answer is false whatever features are asked for, even an empty list.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        // Re-entering credentials uses the same existing-account intent that getAuthToken falls
        // back to.
        return signInIntentResult(response, account, authTokenType);
    }
}
