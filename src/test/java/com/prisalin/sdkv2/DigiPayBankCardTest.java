package com.prisalin.sdkv2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prisalin.sdkv2.android.PaymentActivity;
import com.prisalin.sdkv2.feature.otp.OTPBottomSheet;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.DigiPayService;

import static com.prisalin.sdkv2.DigiPayCardOtpTest.findDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Another bank card, added on the card sheet: the payment service holds it, the sheet shows it and pays with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class DigiPayBankCardTest {

    @After
    public void walletAgain() {
        DigiPayService.preferredFeature = "wallet";
    }

    @Test
    public void anotherCardIsAddedToTheUsersCardsAndPaysOnToItsOtp() {
        DigiPayService.preferredFeature = "card";
        AppDriver.launch(MainActivity.class, new Intent());
        SummaryActivity summary = AppDriver.launch(SummaryActivity.class, new Intent().putExtra("dkc", "5"));
        while (AppDriver.nextStartedActivity() != null) ;
        summary.loadDigipay("ticket-new-card", 5);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, AppDriver.nextStartedActivity()).setup().get();
        AppDriver.settle();
        payment.findViewById(R.id.btnAccept).performClick();
        AppDriver.settle();
        payment.findViewById(R.id.button).performClick();
        AppDriver.settle();
        DialogFragment cards = findDialog(payment.getSupportFragmentManager(), UserBankCardBottomSheet.class);

        UserActions.tapText(cards.requireView(), "کارت دیگر");
        cards.requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();
        addCard("6104337812345678", "1406/01");
        assertEquals("a wrong check digit is refused", 2, DigiPayService.cards.size());
        assertEquals("شمارهٔ کارت نادرست است", ShadowToast.getTextOfLatestToast());

        cards.requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();
        addCard("6104337812345674", "1406/01");
        assertTrue("the service holds the card", DigiPayService.cards.stream()
                .anyMatch(c -> c.get("pan").getAsString().equals("610433******5674") && c.get("bankName").getAsString().equals("بانک ملت")));
        List<String> shown = AppDriver.texts(cards.requireView());
        assertTrue(shown.toString(), shown.contains("6104  33**  ****  5674") && shown.contains("بانک ملت"));

        cards.requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();
        assertNotNull("the new card pays on to its OTP", findDialog(payment.getSupportFragmentManager(), OTPBottomSheet.class));
    }

    private static void addCard(String pan, String expireDate) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the sheet asks for the other card", dialog instanceof AlertDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.panEdit)).setText(pan);
        ((EditText) dialog.findViewById(R.id.expireEdit)).setText(expireDate);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }
}
