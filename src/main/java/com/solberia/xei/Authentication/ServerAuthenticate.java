package com.solberia.xei.Authentication;

import android.app.Activity;

import com.solberia.activities.CartPasswordActivity;
import com.solberia.activities.CartRegisterActivity;

/**
 * ServerAuthenticate defines how the user is authenticated against the server.
 */
public interface ServerAuthenticate {
    /**
     * Execute a user sign up with an email address
     *
     * @param name     The account username
     * @param email    The user email address
     * @param pass     The user password
     * @param authType The auth token type
     * @param source
     * @param listener Receives the auth token, or null on failure
     */
    void userSignUp(Activity activity, String name, String email, String pass, boolean isSubscriber,
                    String authType, String source, final CartRegisterActivity.OnUserSignedUp listener) throws Exception;

    /**
     * Execute a user sign up with a phone number
     *
     * @param name     The account username
     * @param phone    The user phone number
     * @param pass     The user password
     * @param authType The auth token type
     * @param source
     * @param listener Receives the login result, or null on failure
     */
    void userSignUpWithMobile(Activity activity, String name, String phone, String pass, boolean isSubscriber,
                              String authType, String source, final CartRegisterActivity.OnUserSignedUpMobile listener) throws Exception;


    /**
     * Execute a user sign in
     *
     * @param userName User identifier
     * @param  password the user password
     * @param  authType the token type
     * @param source
     * @param listener Receives the auth token, or null on failure
     */
    void userSignIn(String userName, String password, String authType, String source, final CartPasswordActivity.OnUserSignedIn listener) throws Exception;


}
