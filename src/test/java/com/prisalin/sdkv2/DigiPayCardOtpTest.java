/*
 * Follows a card payment from the terms through the user-card sheet, the card's OTP sheet, the
 * wallet PIN sheet and the preview to a declined receipt. It then checks the intent that returns
 * to the summary. Each step clicks a control, calls AppDriver.settle and finds the next sheet with
 * findDialog, which DigiPayBankCardTest also imports. DigiPayService records an OTP only after the
 * timer view is tapped, and the test tries a wrong code before the right one. The test ends by
 * moving the OTP view into the activity's content and typing into it.
 */
package com.prisalin.sdkv2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prisalin.sdkv2.android.PaymentActivity;
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay;
import com.prisalin.sdkv2.feature.otp.OTPBottomSheet;
import com.prisalin.sdkv2.feature.paymentreceipt.PaymentReceiptDialog;
import com.prisalin.sdkv2.feature.pin.PINBottomSheet;
import com.prisalin.sdkv2.feature.previewandpay.PreviewAndPayBottomSheet;
import com.prisalin.sdkv2.feature.userbankcard.UserBankCardBottomSheet;
import com.solberia.AppDriver;
import com.solberia.UserActions;
import com.solberia.activities.MainActivity;
import com.solberia.purchase.summary.SummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.DigiPayService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The summary's DigiPay payment with one of the user's bank cards: the card, its OTP, the PIN, the declined receipt. */
@RunWith(RobolectricTestRunner.class)
public class DigiPayCardOtpTest {

    /**
     * preferredFeature is static on DigiPayService, so the card setting is put back to the wallet
     * for the tests that expect it.
     */
    @After
    public void walletAgain() {
        DigiPayService.preferredFeature = "wallet";
    }

    @Test
    public void aCardPaymentAsksForTheCardsOtpThenThePinAndGoesBackUnpaid() {
        DigiPayService.preferredFeature = "card";
        AppDriver.launch(MainActivity.class, new Intent());
        SummaryActivity summary = AppDriver.launch(SummaryActivity.class, new Intent().putExtra("dkc", "5"));
        // Set before loadDigipay so the service has an amount for this ticket when the payment
        // starts.
        DigiPayService.ticketAmounts.put("ticket-card", 1250000L);
        while (AppDriver.nextStartedActivity() != null) ;
        summary.loadDigipay("ticket-card", 5);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, AppDriver.nextStartedActivity()).setup().get();
        AppDriver.settle();
        payment.findViewById(R.id.btnAccept).performClick();
        AppDriver.settle();
        List<String> main = AppDriver.texts(payment.getWindow().getDecorView());
        assertTrue(main.toString(), main.contains("کارت‌های بانکی من"));
        payment.findViewById(R.id.button).performClick();
        AppDriver.settle();

        DialogFragment cards = findDialog(payment.getSupportFragmentManager(), UserBankCardBottomSheet.class);
        assertNotNull("the user's cards are offered", cards);
        List<String> cardTexts = AppDriver.texts(cards.requireView());
        // Stored cards are listed masked: first six and last four digits kept, in groups of four
        // separated by two spaces.
        assertTrue(cardTexts.toString(), cardTexts.contains("بانک ملی") && cardTexts.contains("6219  86**  ****  1234"));
        // The card is chosen by its bank's visible text, and the sheet's button then opens that
        // card's OTP sheet.
        UserActions.tapText(cards.requireView(), "بانک سامان");
        cards.requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();

        DialogFragment otp = findDialog(payment.getSupportFragmentManager(), OTPBottomSheet.class);
        assertNotNull("the card's payment asks for its OTP", otp);
        // A code appears under key 1 only once it is requested, so this checks that the sheet
        // sends nothing by itself.
        assertFalse("no code before the user asks", DigiPayService.otps.containsKey("1"));
        otp.requireView().findViewById(R.id.timerView).performClick();
        AppDriver.settle();
        String code = DigiPayService.otps.get("1");
        assertNotNull("the service sent a code", code);
        DigiOtpViewDigiPay otpView = otp.requireView().findViewById(R.id.otpView);
        // Picks whichever of 11111 and 22222 is not the sent code, so the entry is wrong even if
        // the service happened to send one of them.
        otpView.setOTP(code.equals("11111") ? "22222" : "11111");
        AppDriver.settle();
        assertTrue("a wrong code is refused", AppDriver.texts(otp.requireView()).contains("کد تأیید نادرست است"));
        // The OTP sheet must still be showing after the refusal, so the right code below goes into
        // the same view.
        assertNotNull(findDialog(payment.getSupportFragmentManager(), OTPBottomSheet.class));
        otpView.setOTP(code);
        AppDriver.settle();

        DialogFragment pin = findDialog(payment.getSupportFragmentManager(), PINBottomSheet.class);
        assertNotNull("a right code goes on to the PIN", pin);
        ((DigiOtpViewDigiPay) pin.requireView().findViewById(R.id.otpView)).setOTP(DigiPayService.walletPin);
        AppDriver.settle();
        DialogFragment preview = findDialog(payment.getSupportFragmentManager(), PreviewAndPayBottomSheet.class);
        assertNotNull("the payment is previewed", preview);
        preview.requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();
        DialogFragment receipt = findDialog(payment.getSupportFragmentManager(), PaymentReceiptDialog.class);
        assertNotNull("the receipt opens", receipt);
        View receiptView = receipt.requireView();
        assertTrue(AppDriver.texts(receiptView).contains("پرداخت ناموفق"));
        receiptView.findViewById(R.id.imageClose).performClick();
        AppDriver.settle();

        Intent back = AppDriver.nextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), back.getComponent().getClassName());
        // The default passed is true, so the check fails when val is missing as well as when it is
        // true.
        assertEquals("declined: the summary's failure path", false, back.getBooleanExtra("val", true));

        // The OTP sheet's code view, off the screen and then back on it, still takes typing
        ((ViewGroup) otpView.getParent()).removeView(otpView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. No assertion follows: the step passes as
        // long as re-attaching the view and setting text on its first child, which must be an
        // EditText, throws nothing.
        payment.addContentView(otpView, new ViewGroup.LayoutParams(-1, -2));
        ((EditText) otpView.getChildAt(0)).setText("1");
        AppDriver.settle();
    }

    /**
     * Walks depth first, searching a fragment's child managers before moving to its next sibling.
     * It returns the first instance of type whose view exists, so a matching fragment without a
     * view is passed over. It returns null when none matches, and the cast throws
     * ClassCastException if the match is not a DialogFragment. It is package-private so
     * DigiPayBankCardTest can use it.
     */
    static DialogFragment findDialog(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return (DialogFragment) fragment;
            DialogFragment child = findDialog(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }
}
