package com.solberia.purchase;

import android.content.Intent;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.Shopper;
import com.solberia.purchase.summary.SummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;

import static org.junit.Assert.assertEquals;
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

    /** Sara's cart to the payment step, the mobile gateway chosen; the gateway's screens, their answer handed back. */
    static PurchaseActivity payWithTheGateway(String cellNumber) {
        gateway();
        PurchaseTest.saraWithHerCart();
        PurchaseActivity purchase = PurchaseTest.toShipping();
        PurchaseTest.chooseTimeAndSave(purchase);
        Shopper.tapText(purchase, "پرداخت با موبایل");
        Shopper.tap(purchase.findViewById(R.id.fragment_checkout_paymentg_complete_btn));
        Intent started = PurchaseTest.awaitStarted(ActMain.class);
        assertEquals(184400000L, started.getLongExtra(Const.MERCHANT_AMOUNT, 0));

        ActMain main = AppDriver.launch(ActMain.class, started);
        verify(main, cellNumber);
        pay(main);
        assertTrue(main.isFinishing());
        shadowOf(purchase).receiveResult(started, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        AppDriver.settle();
        return purchase;
    }

    @Test
    public void declinedPaymentReturnsToThePaymentError() {
        PurchaseActivity purchase = payWithTheGateway("09125555555");

        assertEquals(purchase.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(PurchaseTest.step(purchase) instanceof com.solberia.purchase.checkout.CheckoutFragment);
    }

    @Test
    public void paidPaymentOpensTheSummary() {
        gateway().paid = true;
        try {
            payWithTheGateway("09126666666");
        } finally {
            gateway().paid = false;
        }

        SummaryActivity summary = Shopper.follow(SummaryActivity.class);
        assertTrue(summary.getIntent().getBooleanExtra("val", false));
    }
}
