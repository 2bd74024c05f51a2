package com.solberia.xei.Authentication;

import com.solberia.R;
import com.solberia.app.AppController;

/**
 * Account type, account name and auth token types used for authentication.
 */
public class AccountGeneral {

    /**
     * Account type id
     */
    public static final String ACCOUNT_TYPE = "com.solberia";

    /**
     * Account name
     */
    public static final String ACCOUNT_NAME = AppController.getInstance().getString(R.string.app_name2);

    /**
     * Auth token types
     */
    public static final String AUTHTOKEN_TYPE_READ_ONLY = "Read only";
    /**
     * Each label is the display text paired with the token type constant just above it.
     */
    public static final String AUTHTOKEN_TYPE_READ_ONLY_LABEL = "Read only access to Shopsite Account";

    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to Shopsite Account";

    /**
     * Server request used for authentication
     */
    public static final ServerAuthenticate serverRequest = new ServerRequestAuthenticator();


}
