/*
 * Covers the wallet payment from the summary. openTerms starts the summary, hands the payment a
 * ticket and builds PaymentActivity with the terms showing. payAndCloseReceipt takes it from
 * accepting the terms through the PIN sheet, the preview and the receipt, and returns the
 * receipt's texts. The declined and paid tests differ only in DigiPayService.paid and check the
 * val extra of the intent that returns to the summary; a third test cancels at the terms. The
 * share test stops at the receipt's share button and reads the shared picture back through the
 * content resolver.
 */
package com.prisalin.sdkv2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prisalin.sdkv2.android.PaymentActivity;
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay;
import com.prisalin.sdkv2.feature.pin.PINBottomSheet;
import com.prisalin.sdkv2.feature.paymentreceipt.PaymentReceiptDialog;
import com.prisalin.sdkv2.feature.previewandpay.PreviewAndPayBottomSheet;
import com.solberia.AppDriver;
import com.solberia.activities.MainActivity;
import com.solberia.purchase.summary.SummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;

import standin.DigiPayService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The summary's DigiPay payment, through sdkv2's payment screen and the payment service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DigiPayPaymentTest {

    /**
     * paid is static and aPaidPaymentIsVerifiedWithTheShop sets it to true, so this keeps later
     * tests on the declined path.
     */
    @After
    public void declineAgain() {
        DigiPayService.paid = false;
    }

    /** Opens the summary and hands DigiPay a ticket; sdkv2 shows its terms with both buttons, its loading view gone. */
    private PaymentActivity openTerms(String ticket) {
        AppDriver.launch(MainActivity.class, new Intent());
        SummaryActivity summary = AppDriver.launch(SummaryActivity.class, new Intent().putExtra("dkc", "5"));
        // The main screen and the preview later expect this 1,250,000 amount, formatted with
        // separators.
        DigiPayService.ticketAmounts.put(ticket, 1250000L);
        while (AppDriver.nextStartedActivity() != null) ;
        summary.loadDigipay(ticket, 5);
        Intent next = AppDriver.nextStartedActivity();
        // loadDigipay must start PaymentActivity directly, and that intent is then used to build
        // it.
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());

        // Cleared after loadDigipay and before the activity is built, so the activity starts with
        // the terms still to accept. payAndCloseReceipt checks that accepting sets it back to
        // true.
        DigiPayService.termsAccepted = false;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
        AppDriver.settle();
        assertTrue("the terms are shown", payment.findViewById(R.id.termsLayout).isShown());
        assertEquals("the loading view is gone", View.GONE, payment.findViewById(R.id.errorLayout).getVisibility());
        assertTrue(payment.findViewById(R.id.btnAccept).isShown() && payment.findViewById(R.id.btnCancel).isShown());
        return payment;
    }

    /**
     * Accepts sdkv2's terms, pays from the wallet on its main screen (a wrong PIN first, then the right
     * one), previews and pays, and closes the receipt.
     */
    private List<String> payAndCloseReceipt(String ticket) {
        PaymentActivity payment = openTerms(ticket);
        payment.findViewById(R.id.btnAccept).performClick();
        AppDriver.settle();
        assertTrue(DigiPayService.termsAccepted);
        List<String> main = AppDriver.texts(payment.getWindow().getDecorView());
        // The main screen must offer both the wallet and the bank gateway and show the ticket's
        // formatted amount.
        assertTrue(main.toString(), main.contains("کیف پول") && main.contains("درگاه بانکی") && main.contains("1,250,000"));

        payment.findViewById(R.id.button).performClick();
        AppDriver.settle();
        DialogFragment pin = findDialog(payment.getSupportFragmentManager(), PINBottomSheet.class);
        assertNotNull("the wallet asks for its PIN", pin);
        DigiOtpViewDigiPay pinView = pin.requireView().findViewById(R.id.otpView);
        // 0000 counts as a wrong PIN only while walletPin differs from it, and the refusal check
        // below depends on that.
        pinView.setOTP("0000");
        AppDriver.settle();
        assertTrue("a wrong PIN is refused", AppDriver.texts(pin.requireView()).contains("رمز کیف پول نادرست است"));
        pinView.setOTP(DigiPayService.walletPin);
        AppDriver.settle();
        DialogFragment preview = findDialog(payment.getSupportFragmentManager(), PreviewAndPayBottomSheet.class);
        assertNotNull("the wallet's payment is previewed", preview);
        assertTrue(AppDriver.texts(preview.requireView()).contains("1,250,000"));
        preview.requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();
        DialogFragment receipt = findDialog(payment.getSupportFragmentManager(), PaymentReceiptDialog.class);
        assertNotNull("the receipt opens", receipt);
        View receiptView = receipt.requireView();
        // The texts are read before closing, because closing finishes the activity, as the
        // isFinishing check confirms.
        List<String> texts = AppDriver.texts(receiptView);
        receiptView.findViewById(R.id.imageClose).performClick();
        AppDriver.settle();
        assertTrue(payment.isFinishing());
        return texts;
    }

    @Test
    public void aDeclinedPaymentReturnsToTheSummaryAsUnpaid() {
        List<String> receipt = payAndCloseReceipt("ticket-declined");
        assertTrue(receipt.toString(), receipt.contains("پرداخت ناموفق"));

        Intent back = AppDriver.nextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), back.getComponent().getClassName());
        // The default passed is true, so the check fails when val is missing as well as when it is
        // true.
        assertEquals(false, back.getBooleanExtra("val", true));
    }

    @Test
    public void cancellingTheTermsReturnsToTheSummaryAsUnpaid() {
        PaymentActivity payment = openTerms("ticket-cancelled");
        payment.findViewById(R.id.btnCancel).performClick();
        AppDriver.settle();
        assertTrue(payment.isFinishing());
        Intent back = AppDriver.nextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), back.getComponent().getClassName());
        // The same check as for a declined receipt: cancelling at the terms must also report
        // unpaid.
        assertEquals(false, back.getBooleanExtra("val", true));
    }

    @Test
    public void aPaidPaymentIsVerifiedWithTheShop() {
        DigiPayService.paid = true;
        List<String> receipt = payAndCloseReceipt("ticket-paid");
        assertTrue(receipt.toString(), receipt.contains("پرداخت موفق"));

        Intent back = AppDriver.nextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), back.getComponent().getClassName());
        // Here the default is false, so only a present val that is true passes.
        assertEquals("the shop verified the payment", true, back.getBooleanExtra("val", false));
    }

    /** The receipt's share offers its picture as content the chosen app may read. */
    @Test
    public void aSharedReceiptIsAPictureTheChosenAppCanRead() throws Exception {
        PaymentActivity payment = openTerms("ticket-shared");
        payment.findViewById(R.id.btnAccept).performClick();
        AppDriver.settle();
        payment.findViewById(R.id.button).performClick();
        AppDriver.settle();
        // Skips the wrong-PIN step of payAndCloseReceipt and goes straight to the right PIN.
        DigiOtpViewDigiPay pinView = findDialog(payment.getSupportFragmentManager(), PINBottomSheet.class).requireView().findViewById(R.id.otpView);
        pinView.setOTP(DigiPayService.walletPin);
        AppDriver.settle();
        findDialog(payment.getSupportFragmentManager(), PreviewAndPayBottomSheet.class).requireView().findViewById(R.id.button).performClick();
        AppDriver.settle();
        findDialog(payment.getSupportFragmentManager(), PaymentReceiptDialog.class).requireView().findViewById(R.id.buttonShare).performClick();
        AppDriver.settle();

        // The share starts a chooser, and the intent it wraps in EXTRA_INTENT carries the
        // picture's URI in EXTRA_STREAM.
        Intent chooser = AppDriver.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must use the content scheme, and the test opens it through the activity's
        // content resolver as a receiving app would.
        assertEquals("content", picture.getScheme());
        try (InputStream in = payment.getContentResolver().openInputStream(picture)) {
            // 0x89 is the first byte of the PNG signature, so only the start of the stream is
            // checked.
            assertEquals("a PNG", 0x89, in.read());
        }
    }

    /**
     * Returns the first fragment of type that has a created view, searching each fragment's
     * children before its next sibling, or null if none matches. The cast fails for a match that
     * is not a DialogFragment.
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
