/*
 * Drives a checkout from the app's start to the mobile gateway's screens, which run in the same
 * Robolectric process. It then checks what happens when the gateway declines a payment, refuses a
 * code, cannot be reached or reports a payment. openTheGateway walks the purchase flow, captures
 * the intent that opens the gateway and launches it. payWithTheGateway then verifies a number,
 * pays and feeds the gateway's result back into the purchase activity. The two fields carry that
 * activity and intent from one helper to the other, so openTheGateway must run first. Flags set on
 * the object gateway() returns, offline or paid, are reset in finally blocks so later tests see
 * the defaults.
 */
package com.solberia.purchase;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.Shopper;
import com.solberia.purchase.summary.SummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.galtelin.hampay.android.core.view.activity.ActMainTest.gateway;
import static xyz.galtelin.hampay.android.core.view.activity.ActMainTest.pay;
import static xyz.galtelin.hampay.android.core.view.activity.ActMainTest.verify;

/**
 * The checkout's mobile gateway from the app's start: its screens open for the payable total, and
 * their answer comes back to the payment step.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileGatewayTest {

    /**
     * Set by openTheGateway; payWithTheGateway hands the gateway's result back to this activity.
     */
    private PurchaseActivity purchase;
    /**
     * The intent the checkout fired to open the gateway; it carries the amount extra and is reused
     * as the request when the result is delivered.
     */
    private Intent started;

    /** Sara's cart to the payment step, the mobile gateway chosen: the gateway's screens for the payable total. */
    ActMain openTheGateway() {
        gateway();
        PurchaseTest.saraWithHerCart();
        purchase = PurchaseTest.toShipping();
        PurchaseTest.chooseTimeAndSave(purchase);
        // The mobile route is picked by its visible label before completing, so the complete
        // button opens the gateway and not the first listed method.
        Shopper.tapText(purchase, "پرداخت با موبایل");
        Shopper.tap(purchase.findViewById(R.id.fragment_checkout_paymentg_complete_btn));
        // Drains the queue of started activities, settling between rounds up to five times, and
        // skips intents for other screens.
        started = PurchaseTest.awaitStarted(ActMain.class);
        // The amount extra must equal the cart's payable total, 184400000, the same figure the
        // checkout step shows; a missing extra would read as 0 and fail.
        assertEquals(184400000L, started.getLongExtra(Const.MERCHANT_AMOUNT, 0));
        return AppDriver.launch(ActMain.class, started);
    }

    /** A new user's payment in the gateway's screens, their answer handed back to the payment step. */
    void payWithTheGateway(String cellNumber) {
        ActMain main = openTheGateway();
        verify(main, cellNumber);
        pay(main);
        // The gateway must finish itself after paying, otherwise there is no result to hand back.
        assertTrue(main.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller by itself, so the
        // gateway's result code and intent are delivered by hand, with the start intent as the
        // request.
        shadowOf(purchase).receiveResult(started, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        // Lets the purchase activity act on the result before the tests assert.
        AppDriver.settle();
    }

    @Test
    public void declinedPaymentReturnsToThePaymentError() {
        // The paid flag is left at false, so the gateway declines this payment.
        payWithTheGateway("09125555555");

        assertEquals(purchase.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        // A declined payment leaves the user on the checkout step instead of moving on to a
        // summary.
        assertTrue(PurchaseTest.step(purchase) instanceof com.solberia.purchase.checkout.CheckoutFragment);
    }

    @Test
    public void wrongCodeIsRefused() {
        ActMain main = openTheGateway();
        ((EditText) main.findViewById(R.id.etPhone)).setText("09127777777");
        Shopper.tap(main.findViewById(R.id.tvCellphoneSubmit));
        // Reads back the code the gateway recorded for this number, so the test can enter a
        // different one.
        int sent = Integer.parseInt(gateway().smsCodes.get("09127777777"));
        ((EditText) main.findViewById(R.id.etCode)).setText(String.format("%04d", (sent + 1) % 10000));
        AppDriver.settle();

        assertEquals("کد واردشده درست نیست", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(main.findViewById(R.id.etCode).isShown());
        // A refused code keeps the gateway open on the code field.
        assertFalse(main.isFinishing());
    }

    @Test
    public void unreachableGatewayOffersRetry() throws Exception {
        gateway().setOffline(true);
        ActMain main;
        try {
            main = openTheGateway();
        } finally {
            // The gateway is offline only while it opens; the finally block resets the flag even
            // if opening fails.
            gateway().setOffline(false);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_server_unreachable), shadowOf(dialog).getMessage().toString());

        // The positive button retries and returns to phone entry.
        Shopper.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.findViewById(R.id.etPhone).isShown());
    }

    @Test
    public void paidPaymentOpensTheSummary() {
        // Success is set before paying and reset afterwards, because the flag outlives the test.
        gateway().paid = true;
        try {
            payWithTheGateway("09126666666");
        } finally {
            gateway().paid = false;
        }

        SummaryActivity summary = Shopper.follow(SummaryActivity.class);
        // The summary learns from its val extra that the payment succeeded.
        assertTrue(summary.getIntent().getBooleanExtra("val", false));
    }
}
