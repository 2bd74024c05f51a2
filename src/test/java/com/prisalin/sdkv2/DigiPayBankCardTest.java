/*
 * Drives the payment screen, set to the card feature, into the user-card sheet and picks the
 * other-card entry. On the credential sheet it enters a new card twice: first a number that must
 * be refused, then one that goes on to the receipt and is kept by DigiPayService. The static pay
 * helper fills the sheet and completes the dynamic-password step, and it is tied to the ticket the
 * first test loads. A second test builds the card view alone from attributes to check how it lays
 * out a pinned card number. Both tests share DigiPayService's static fields, which the @After
 * method puts back.
 */
package com.prisalin.sdkv2;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prisalin.sdkv2.android.PaymentActivity;
import com.prisalin.sdkv2.designsystem.views.DigiUserCardViewDigiPay;
import com.prisalin.sdkv2.feature.credential.CredentialBottomSheet;
import com.prisalin.sdkv2.feature.paymentreceipt.PaymentReceiptDialog;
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
import org.robolectric.RuntimeEnvironment;

import standin.DigiPayMore;
import standin.DigiPayService;

import static com.prisalin.sdkv2.DigiPayCardOtpTest.findDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Another bank card, from the card sheet's "other card": the credential sheet takes it and pays with it, and the service keeps it. */
@RunWith(RobolectricTestRunner.class)
public class DigiPayBankCardTest {

    /**
     * DigiPayService's fields are static, so without this reset the card feature and the added
     * card would still be there for the next test that reads them. The subList clear keeps the
     * first two cards, the count the main test asserts before any card is added. It throws
     * IndexOutOfBoundsException if the list ever holds fewer than two.
     */
    @After
    public void walletAgain() {
        DigiPayService.preferredFeature = "wallet";
        DigiPayService.cards.subList(2, DigiPayService.cards.size()).clear();
    }

    @Test
    public void anotherCardPaysOnTheCredentialSheetAndJoinsTheUsersCards() {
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
        // The other-card entry is picked by its visible text, and the sheet's button then leads to
        // the credential sheet instead of paying with a stored card.
        UserActions.tapText(cards.requireView(), "کارت دیگر");
        cards.requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();

        DialogFragment credential = findDialog(payment.getSupportFragmentManager(), CredentialBottomSheet.class);
        assertNotNull("other card opens the credential sheet", credential);
        View sheet = credential.requireView();
        // This number and the one paid below differ only in the last digit. This one must be
        // refused, and the card count must stay at the two that the @After method keeps.
        pay(sheet, "6104337812345678");
        assertTrue("a wrong check digit is refused", AppDriver.texts(credential.getDialog().getWindow().getDecorView())
                .contains("شمارهٔ کارت نادرست است"));
        assertEquals(2, DigiPayService.cards.size());

        pay(sheet, "6104337812345674");
        DialogFragment receipt = findDialog(payment.getSupportFragmentManager(), PaymentReceiptDialog.class);
        assertNotNull("the card pays on to the receipt", receipt);
        assertTrue(AppDriver.texts(receipt.requireView()).contains("پرداخت ناموفق"));
        // The stored pan keeps the first six and last four digits and masks the six between them:
        // 6104337812345674 becomes 610433******5674.
        assertTrue("the service holds the card", DigiPayService.cards.stream()
                .anyMatch(c -> c.get("pan").getAsString().equals("610433******5674") && c.get("bankName").getAsString().equals("بانک ملت")));
    }

    /** A card view whose layout names the card, pinned, shows the card's number. */
    @Test
    public void aCardViewShowsTheNumberItsLayoutGives() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pin, "true").addAttribute(R.attr.cardPan, "6219861234561234").build();
        // With pin set, the expected text is the full number in groups of four joined by two
        // spaces, so 6219861234561234 gives 6219  8612  3456  1234. DigiPayCardOtpTest expects the
        // same card masked in the card sheet, as 6219  86**  ****  1234.
        DigiUserCardViewDigiPay card = new DigiUserCardViewDigiPay(RuntimeEnvironment.getApplication(), attrs);
        assertEquals("6219  8612  3456  1234", ((TextView) card.findViewById(R.id.textView_item_card_pan)).getText().toString());
    }

    /** Enters the card, asks for its dynamic password, enters the one the service sent, and pays. */
    private static void pay(View sheet, String pan) {
        ((EditText) sheet.findViewById(R.id.editTextFindCvv2)).setText(pan);
        ((EditText) sheet.findViewById(R.id.expireEdit)).setText("1406/01");
        ((EditText) sheet.findViewById(R.id.cvvEdit)).setText("123");
        // Cleared first, so the lookup below can only find a password sent for this submission and
        // not one left over from an earlier call.
        DigiPayMore.dynamicPasswords.clear();
        sheet.findViewById(R.id.submitButton).performClick();
        AppDriver.settle();
        // The key is fixed, so this helper only works for the ticket that the first test loads.
        String password = DigiPayMore.dynamicPasswords.get("ticket-new-card");
        assertNotNull("the service sent the dynamic password", password);
        ((EditText) sheet.findViewById(R.id.editTextPassword)).setText(password);
        // The password is settled into the sheet before the pay button inside payView is clicked.
        AppDriver.settle();
        sheet.findViewById(R.id.payView).findViewById(R.id.button).performClick();
        AppDriver.settle();
    }
}
