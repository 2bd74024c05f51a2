/*
 * Sets up the Emarsys Session singleton with device-backed storage and a merchant id. It fills in
 * the customer email from the saved login and keeps a static reference to the session for
 * getSession.
 */
package com.solberia.xei.analytics.emarsys;

import android.content.Context;

import com.solberia.models.User;
import com.solberia.xei.analytics.emarsys.predict.Session;
import com.solberia.xei.analytics.emarsys.storage.AndroidStorage;

public class EmarsysHepler {
    private static Session session;

    public static void init(Context context) {
        Session.initialize(new AndroidStorage(context));
        session = Session.getInstance();
        session.setMerchantId("YOUR_MERCHANT_ID");
        // The email is copied in only when the saved login has a non-null user name, so an
        // anonymous start leaves the session without one.
        if (User.getLoginResult().getUserName() != null)
            session.setCustomerEmail(User.getLoginResult().getUserName());
    }

    /**
     * Returns null until init has run, because the field is set only there.
     */
    public static Session getSession() {
        return session;
    }
}
