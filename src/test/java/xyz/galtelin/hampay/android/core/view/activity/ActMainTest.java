/*
 * Launches the payment gateway's ActMain with the merchant extras the shop sends, against a
 * GatewayStandIn held in a static field and wired in through system properties. The public helpers
 * are shared with the checkout tests: verify enters the phone number and then the SMS code, and
 * pay enters the PIN and CVV, pays and presses done. One test checks that retyping a rejected code
 * re-enables the retry button. The other checks that once trusted devices are cleared, a launch
 * goes to ActVerifySecondFactor, whose result brings ActMain to card selection.
 */
package xyz.galtelin.hampay.android.core.view.activity;

import android.content.Intent;
import android.widget.EditText;

import com.solberia.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.GatewayStandIn;

import xyz.galtelin.hampay.android.core.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment gateway's screens, from ActMain's intent as the shop's payment step sends it, against
 * the gateway's stand-in; its helpers serve the checkout's gateway tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class ActMainTest {

    private static GatewayStandIn gateway;

    /**
     * The gateway's stand-in, started on first use, with the gateway's host settings pointed at it
     * (before the gateway's classes read them).
     */
    public static GatewayStandIn gateway() {
        if (gateway == null) {
            try {
                // The gateway records its requests into the same list as the app's test server, so
                // tests can read both in one place.
                gateway = new GatewayStandIn(AppDriver.server().requests).start();
            } catch (IOException e) {
                // An IOException from the start is rethrown unchecked, so callers need no throws
                // clause.
                throw new IllegalStateException(e);
            }
            System.setProperty("hampay.gateway.url", gateway.baseUrl());
            System.setProperty("hampay.psp.url", gateway.baseUrl());
        }
        return gateway;
    }

    static ActMain start(String token) {
        // Called first so the host properties are set before ActMain is launched.
        gateway();
        Intent intent = new Intent()
                .putExtra("merchant_token", token)
                .putExtra("merchant_amount", 1250000L)
                .putExtra("merchant_basket_id", "B-" + token)
                .putExtra("merchant_call_back_url", "http://127.0.0.1/callback")
                .putExtra("merchant_user_phone", "09120000000");
        return AppDriver.launch(ActMain.class, intent);
    }

    /** Enters the mobile number, then the code the stand-in sent to it. */
    public static void verify(ActMain main, String cellNumber) {
        ((EditText) main.findViewById(R.id.etPhone)).setText(cellNumber);
        main.findViewById(R.id.tvCellphoneSubmit).performClick();
        AppDriver.settle();
        ((EditText) main.findViewById(R.id.etCode)).setText(gateway().smsCodes.get(cellNumber));
        AppDriver.settle();
    }

    /** Pays with the card offered first, then leaves the result screen. */
    public static void pay(ActMain main) {
        ((EditText) main.findViewById(R.id.etPin2)).setText("12345");
        ((EditText) main.findViewById(R.id.etCVV2)).setText("123");
        main.findViewById(R.id.ftrPspPay).performClick();
        AppDriver.settle();
        main.findViewById(R.id.btnDoneBack).performClick();
        AppDriver.settle();
    }

    @Test
    public void aRejectedCodeTypedAgainCanBeSubmittedWithTheButton() {
        ActMain main = start("T-retype");
        ((EditText) main.findViewById(R.id.etPhone)).setText("09125555555");
        main.findViewById(R.id.tvCellphoneSubmit).performClick();
        AppDriver.settle();
        String code = gateway().smsCodes.get("09125555555");
        // Flips only the first digit (1 becomes 2, anything else becomes 1), so the wrong code
        // keeps the real code's length.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        EditText codeInput = main.findViewById(R.id.etCode);
        codeInput.setText(wrong);
        // The first entry is rejected during this settle. Setting the same text again is the
        // retype under test, and it is checked without settling.
        AppDriver.settle();
        codeInput.setText(wrong);

        assertTrue(main.findViewById(R.id.tvVerifyRetryCode).isEnabled());
    }

    @Test
    public void untrustedDeviceGoesThroughTheSecondFactor() {
        verify(start("T-second"), "09124444444");
        // After one successful verify, clearing the trusted devices makes the next launch with the
        // same token require the second factor.
        gateway().trustedDevices.clear();

        ActMain main = start("T-second");
        Intent second = AppDriver.nextStartedActivity();
        assertEquals(ActVerifySecondFactor.class.getName(), second.getComponent().getClassName());
        ActVerifySecondFactor factor = AppDriver.launch(ActVerifySecondFactor.class, second);
        ((EditText) factor.findViewById(R.id.etCode)).setText(gateway().smsCodes.get("09124444444"));
        factor.findViewById(R.id.tvVerifyRetryCode).performClick();
        AppDriver.settle();
        assertTrue(factor.isFinishing());
        // Robolectric does not pass results between activities itself, so the second factor's
        // result code and intent are handed to ActMain by hand.
        shadowOf(main).receiveResult(second, shadowOf(factor).getResultCode(), shadowOf(factor).getResultIntent());
        AppDriver.settle();

        assertTrue(main.findViewById(R.id.llMain).isShown());
        assertTrue(main.findViewById(R.id.cardSelectingWidget).isShown());
    }
}
