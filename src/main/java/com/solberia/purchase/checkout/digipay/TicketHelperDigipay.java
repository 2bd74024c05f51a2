/*
 * Implements TicketHelper by calling WebApi and turning each GApiRequest.GWebListener callback
 * into a call on the caller's listener. ticket passes the cart and bank ids to makeGetDigipayToken
 * and relays the ticket string or error message unchanged. verify wraps the tracking code in a
 * parameter map for makeVerifyDigipay. The class keeps no state, so one instance can serve any
 * number of requests.
 */
package com.solberia.purchase.checkout.digipay;

import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.HashMap;

public class TicketHelperDigipay implements TicketHelper {


    @Override
    public void ticket(String cartId, String bankId, final  TicketListener listener) {
        WebApi.makeGetDigipayToken(cartId, bankId, new GApiRequest.GWebListener<String>() {

            @Override
            public void onResponce(String ticket) {
                listener.ticket(ticket);
            }

            @Override
            public void onError(String message) {
                listener.error(message);

            }
        }).send();
    }

    @Override
    public void verify(String trackingCode, final  DigipayVerifyListener verifyListener) {
        HashMap<String,String> params = new HashMap<>();
        params.put("trackingCode",trackingCode);
        WebApi.makeVerifyDigipay(params,new GApiRequest.GWebListener<Boolean>() {
            @Override
            public void onResponce(Boolean s) {
                // Only Boolean.TRUE counts as verified; false and null both go to error with a
                // fixed message, and equals avoids unboxing a null.
                if (Boolean.TRUE.equals(s)) {
                    verifyListener.verified();
                } else {
                    verifyListener.error("Payment was not verified");
                }
            }

            @Override
            public void onError(String message) {
                verifyListener.error(message);
            }
        }).send();
    }
}
