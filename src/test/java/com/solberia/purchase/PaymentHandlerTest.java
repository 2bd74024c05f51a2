/*
 * Checks that PaymentHandler reports refusals through onPaymentError for a missing method, for the
 * InternetCash method with nothing further passed, and for cash on delivery from the summary page,
 * while cash on delivery from the order history gets no error.
 */
package com.solberia.purchase;

import android.app.Activity;

import com.solberia.R;
import com.solberia.purchase.payment.PaymentHandler;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The branches of PaymentHandler.init() that refuse to pay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHandlerTest {

    /**
     * Collects each error message in call order, so its index ties it to the refused call.
     */
    private final List<String> errors = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private void pay(String page, long total, String method) {
        CheckoutUserPaymentMethods mode = null;
        if (method != null) {
            // Parses the method from JSON with Gson, so only Id and EnTitle are set; a null method
            // leaves mode null.
            mode = new com.google.gson.Gson().fromJson("{\"Id\": 1, \"EnTitle\": \"" + method + "\"}", CheckoutUserPaymentMethods.class);
        }
        // The test only constructs the handler and calls nothing else on it, so every refusal here
        // arises during construction.
        new PaymentHandler(page, total, mode, null, activity, activity, new PaymentHandler.OnPaymentCompleteListener() {
            @Override
            public void onPaymentSuccess() {
            }

            @Override
            public void onPaymentError(String msg) {
                errors.add(msg);
            }
        }, "300001", null);
    }

    @Test
    public void aMissingMethodOrGatewayAndCashOnTheSummaryPageAreRefused() {
        pay("checkout", 1000, null);
        pay("checkout", 1000, "InternetCash");
        pay("summary", 1000, "COD");
        pay("orderHistory", 1000, "COD");
        // Four calls give three errors because the order-history cash call is not refused; errors
        // 0 to 2 belong to the first three calls.
        assertEquals(3, errors.size());
        assertEquals(activity.getString(R.string.error_null_payment_method), errors.get(0));
        assertEquals(activity.getString(R.string.error_null_online_payment_method), errors.get(1));
        assertEquals(activity.getString(R.string.error_select_payment_way), errors.get(2));
    }
}
