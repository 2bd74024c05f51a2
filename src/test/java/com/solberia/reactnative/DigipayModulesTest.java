/*
 * Calls each of the two Digipay React modules as JavaScript would, with a ticket and two
 * callbacks. It checks that each starts sdkv2's PaymentActivity from the host activity, and that
 * walking that activity to the end of a wallet payment calls only the failure callback.
 * payFromTheWallet is the shared walk through the payment screens, which ReactHostExample also
 * uses. findDialog finds each sheet or dialog that walk needs among nested fragments.
 */
package com.solberia.reactnative;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prisalin.RNDigipaySDKModule;
import com.prisalin.sdkv2.R;
import com.prisalin.sdkv2.android.PaymentActivity;
import com.prisalin.sdkv2.android.SdkException;
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay;
import com.prisalin.sdkv2.feature.paymentreceipt.PaymentReceiptDialog;
import com.prisalin.sdkv2.feature.pin.PINBottomSheet;
import com.prisalin.sdkv2.feature.previewandpay.PreviewAndPayBottomSheet;
import com.solberia.AppDriver;
import com.solberia.RNDigipayReactSdkV2Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.DigiPayService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Both Digipay modules start sdkv2's payment on the current activity; a declined payment reaches onFailure. */
@RunWith(RobolectricTestRunner.class)
public class DigipayModulesTest {

    @Test
    public void startPaymentOpensThePaymentScreenAndReportsTheDeclinedResult() {
        ReactHost host = new ReactHost();
        for (String module : new String[]{"RNDigipaySDKModule", "RNDigipayReactSdkV2Module"}) {
            String ticket = "ticket-" + module;
            // The ticket gets an amount in DigiPayService before payment starts; each module uses
            // its own name, e.g. ticket-RNDigipaySDKModule.
            DigiPayService.ticketAmounts.put(ticket, 1250000L);
            ReactHost.JsCallback success = new ReactHost.JsCallback();
            ReactHost.JsCallback failure = new ReactHost.JsCallback();
            if (module.equals("RNDigipaySDKModule")) {
                host.module(RNDigipaySDKModule.class).startPayment(ticket, success.callback, failure.callback);
            } else {
                host.module(RNDigipayReactSdkV2Module.class).startPayment(ticket, success.callback, failure.callback);
            }
            // Under Robolectric, starting an activity only records the intent, so the test builds
            // PaymentActivity from that intent itself.
            Intent next = shadowOf(host.activity).getNextStartedActivity();
            assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());

            payFromTheWallet(Robolectric.buildActivity(PaymentActivity.class, next).setup().get());
            assertEquals(0, success.calls.size());
            assertEquals(1, failure.calls.size());
            // Compares arguments 0, 2 and 3 of the failure call, which are the ticket,
            // SdkException.FAILED's code and the text FAILED; argument 1 is not checked.
            Object[] declined = failure.calls.get(0);
            assertEquals(Arrays.asList(ticket, SdkException.FAILED.getCode(), "FAILED"),
                    Arrays.asList(declined[0], declined[2], declined[3]));
        }
    }

    /** Accepts the terms, pays from the wallet with its PIN, previews and pays, and closes the receipt. */
    static void payFromTheWallet(PaymentActivity payment) {
        // settle runs after each step so the views and fragments a click brings up exist before
        // the next lookup.
        AppDriver.settle();
        // The terms screen is accepted only when it is present and shown, so the walk works with
        // or without it.
        if (payment.findViewById(R.id.termsLayout) != null && payment.findViewById(R.id.termsLayout).isShown()) {
            payment.findViewById(R.id.btnAccept).performClick();
            AppDriver.settle();
        }
        payment.findViewById(R.id.button).performClick();
        AppDriver.settle();
        // After setOTP there is no confirm click; the next step looks up the preview sheet
        // directly.
        DigiOtpViewDigiPay pin = findDialog(payment.getSupportFragmentManager(), PINBottomSheet.class).requireView().findViewById(R.id.otpView);
        pin.setOTP(DigiPayService.walletPin);
        AppDriver.settle();
        findDialog(payment.getSupportFragmentManager(), PreviewAndPayBottomSheet.class).requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();
        DialogFragment receipt = findDialog(payment.getSupportFragmentManager(), PaymentReceiptDialog.class);
        assertTrue(AppDriver.texts(receipt.requireView()).contains("پرداخت ناموفق"));
        receipt.requireView().findViewById(R.id.imageClose).performClick();
        AppDriver.settle();
    }

    /**
     * Searches depth-first through the manager's fragments and each fragment's child manager and
     * returns the first instance of type that already has a view, so one whose view isn't created
     * yet is skipped; returns null if none matches.
     */
    private static DialogFragment findDialog(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return (DialogFragment) fragment;
            DialogFragment child = findDialog(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }
}
