package com.solberia.xei.Authentication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Exposes AccountAuthenticator to the system's AccountManager (declared in the manifest with
 * res/xml/authenticator.xml).
 */
public class AccountAuthenticatorService extends Service {

    private AccountAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
