/*
 * Implements sign-up and sign-in by sending requests through WebApi and reporting the outcome to
 * the caller's listener. Email sign-up and sign-in store the returned login with User.login, keep
 * its guid in the token field and pass that guid to the listener. Phone sign-up hands the whole
 * login result to its listener without storing it. Each success and failure is also logged as a
 * sign-up or sign-in event tagged with the caller's source, and every failure reaches the listener
 * as null.
 */
package com.solberia.xei.Authentication;

import android.app.Activity;

import com.solberia.activities.CartPasswordActivity;
import com.solberia.activities.CartRegisterActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTOLoginResult;
import com.solberia.models.User;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.webservice.WebApi;

public class ServerRequestAuthenticator implements ServerAuthenticate {

    private GApiRequest<DTOLoginResult> signUpRequest;
    /**
     * Holds the guid of the latest successful email sign-up or sign-in. It is shared by all calls
     * on this instance, and AccountGeneral keeps a single static instance.
     */
    String token = "";

    @Override
    public void userSignUp(final Activity activity, final String name, final String email, final String pass, final boolean isSubscriber,
                           final String authType, final String source, final CartRegisterActivity.OnUserSignedUp listener) throws Exception {



        // The trimmed values are both sent and logged; email and pass must be non-null, or trim
        // throws NullPointerException.
        final String emailAddress = email.trim();
        final String password = pass.trim();

        WebApi.makeSignupRequest(activity, emailAddress, password, isSubscriber, new GApiRequest.GWebListener<DTOLoginResult>() {

            @Override
            public void onResponce(DTOLoginResult value) {

                // The login is stored before the listener runs, so the listener runs with the
                // session already saved.
                User.login(activity, value);
                token = value.getGuid();
                listener.userSignedUp(token);
                // The event is logged after the listener returns; a user id of 42 is logged as
                // "42".
                UserEventLoggerImpl.getInstance().signUp(source, true, String.valueOf(value.getUserId()), emailAddress);
            }

            @Override
            public void onError(String s) {
                // Failure is logged with an empty user id, and the typed email is kept for the
                // event.
                listener.userSignedUp(null);
                UserEventLoggerImpl.getInstance().signUp(source, false, "", emailAddress);
            }

        }).send();
    }

    @Override
    public void userSignUpWithMobile(final Activity activity, final String name, final String phoneNumber, final String pass, final boolean isSubscriber,
                                     final String authType, final String source, final CartRegisterActivity.OnUserSignedUpMobile listener) throws Exception {


        final String phoneNumberStr = phoneNumber.trim();
        final String password = pass.trim();

        WebApi.makeSignupWithPhoneRequest(phoneNumberStr, password, isSubscriber
                , new GApiRequest.GWebListener<DTOLoginResult>() {

                    @Override
                    public void onResponce(DTOLoginResult value) {
                        // The result is passed on as it is, and User.login is not called here.
                        listener.userSignUpWithMobile(value);
                        UserEventLoggerImpl.getInstance().signUp(source, true, String.valueOf(value.getUserId()), phoneNumberStr);

                    }

                    @Override
                    public void onError(String s) {
                        listener.userSignUpWithMobile(null);
                        UserEventLoggerImpl.getInstance().signUp(source, false, "", phoneNumberStr);
                    }

                }).send();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void userSignIn(final String userName, final String password, String authType, final String source, final CartPasswordActivity.OnUserSignedIn listener) throws Exception {


        // Passes the application context rather than an activity, and sends userName and password
        // untrimmed, unlike both sign-up paths.
        WebApi.makeLoginRequest(AppController.getInstance(), userName, password,true,
                new GApiRequest.GWebListener<DTOLoginResult>() {
                    @Override
                    public void onResponce(DTOLoginResult value) {

                        // A null result is handled like onError: a failed event and a null token.
                        if (value != null) {
                            User.login(AppController.getInstance(), value);
                            token = value.getGuid();
                            // Here the event is logged before the listener runs, the reverse of
                            // email sign-up.
                            UserEventLoggerImpl.getInstance().signIn(String.valueOf(value.getUserId()), value.getUserName(), source, true, userName);
                            listener.userSignedIn(token);
                        } else {
                            UserEventLoggerImpl.getInstance().signIn("", "", source, false, userName);
                            listener.userSignedIn(null);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        UserEventLoggerImpl.getInstance().signIn("", "", source, false, userName);
                        listener.userSignedIn(null);
                    }

                }).send();
    }
}
