/*
 * Logs in with a catalog user's token, takes the test server offline, and sends a GET for the open
 * cart through GApiCall, with a Gson TypeToken for the wrapped response type. The test then checks
 * three things: the listener's onError ran, the user is still logged in after the failure, and no
 * activity was started.
 */
package com.solberia.webservice;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.solberia.AppDriver;
import com.solberia.app.AppController;
import com.solberia.models.DTOLoginResult;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GApiRequestTest {

    @Test
    public void unreachableServerReportsTheErrorAndKeepsTheSession() throws Exception {
        DTOLoginResult session = new DTOLoginResult();
        session.setGuid(AppDriver.server().catalog().users.get(0).token);
        User.login(AppController.getInstance(), session);
        // This is a one-element array because the anonymous listener can only capture effectively
        // final locals.
        final boolean[] failed = {false};
        AppDriver.server().setOffline(true);
        try {
            new GApiRequest<DTOOpenCart>().GApiCall(AppController.getInstance(), "Cart/GetOpenCart", new GApiRequest.GWebListener<DTOOpenCart>() {
                @Override
                public void onResponce(DTOOpenCart response) {
                }

                @Override
                public void onError(String errorMsg) {
                    failed[0] = true;
                }
            }, Request.Method.GET, new TypeToken<GApiResponse<DTOOpenCart>>() {
            }.getType(), null, null);
            AppDriver.settle();
        } finally {
            AppDriver.server().setOffline(false);
        }

        assertTrue(failed[0]);
        assertTrue(User.isLogedIn());
        assertNull(AppDriver.nextStartedActivity());
    }
}
