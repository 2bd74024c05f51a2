/*
 * Tests the cash-in path of the payment screen. openCashIn sets DigiPayService to the cash-in
 * feature with the terms already accepted and returns the started PaymentActivity. The first test
 * goes from the main screen's button to the cash-in sheet, has a small amount refused, then picks
 * a suggested amount and confirms. It then does by hand what the gateway page would do: it posts
 * the form to the service over HTTP, pulls the message out of the response's script and hands it
 * to the WebView's registered bridge, which must open the failed gateway receipt. The second test
 * navigates straight to the cash-in credential destination and checks that back returns to the
 * destination before it.
 */
package com.prisalin.sdkv2;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.chip.ChipGroup;
import com.prisalin.sdkv2.android.PaymentActivity;
import com.prisalin.sdkv2.designsystem.views.CashInTextInputViewDigiPay;
import com.prisalin.sdkv2.feature.cashinandpay.CashInAndPayBottomSheet;
import com.prisalin.sdkv2.feature.cashincredential.CashInCredentialFragment;
import com.prisalin.sdkv2.feature.failedipgpaymentreceipt.FailedIpgPaymentReceiptBottomSheet;
import com.prisalin.sdkv2.feature.webview.WebViewFragment;
import com.solberia.AppDriver;
import com.solberia.activities.MainActivity;
import com.solberia.purchase.summary.SummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import credential.CashInCredentialArgs;
import standin.DigiPayMore;
import standin.DigiPayService;
import webview.JavascriptBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's cash-in before paying, through sdkv2's cash-in sheet, the bank gateway's page and its failed receipt. */
@RunWith(RobolectricTestRunner.class)
public class DigiPayCashInTest {

    /**
     * preferredFeature is static, so the cash-in setting made by openCashIn is put back for other
     * tests.
     */
    @After
    public void walletAgain() {
        DigiPayService.preferredFeature = "wallet";
    }

    /**
     * With cash-in and pay preselected, the sheet asks for an amount of at least what the wallet lacks
     * (a smaller one is refused), a suggested amount goes to the gateway's page for it, and the page's
     * declined result shows the failed gateway receipt.
     */
    @Test
    public void aCashInGoesThroughTheGatewayAndItsDeclineShowsTheFailedReceipt() throws Exception {
        PaymentActivity payment = openCashIn("ticket-cash-in");
        // No accept tap is needed here, unlike in DigiPayPaymentTest, because openCashIn marks the
        // terms as accepted.
        assertTrue(AppDriver.texts(payment.getWindow().getDecorView()).contains("افزایش اعتبار و پرداخت"));
        payment.findViewById(R.id.button).performClick();
        AppDriver.settle();

        DialogFragment cashIn = findDialog(payment.getSupportFragmentManager(), CashInAndPayBottomSheet.class);
        assertNotNull("the cash-in sheet opens", cashIn);
        List<String> texts = AppDriver.texts(cashIn.requireView());
        // The sheet must show both amounts, 0 and 2,500,000, each followed by its currency text.
        assertTrue(texts.toString(), texts.contains("0 ریال") && texts.contains("2,500,000 ریال"));
        CashInTextInputViewDigiPay input = cashIn.requireView().findViewById(R.id.amountInput);
        // 5000 is far below the 1,250,000 the ticket costs, so it must bring up the minimum-amount
        // refusal.
        input.setSetTextOnEditText(5000L);
        AppDriver.settle();
        assertTrue("a cash-in under the minimum is refused",
            AppDriver.texts(cashIn.requireView()).contains("مبلغ از کمترین مبلغ افزایش اعتبار کمتر است"));
        ((ChipGroup) cashIn.requireView().findViewById(R.id.chipCashinDefaults)).check(1);
        AppDriver.settle();
        cashIn.requireView().findViewById(R.id.confirmButton).performClick();
        AppDriver.settle();

        // Confirming records the amount in DigiPayMore.cashIns under the ticket, and the gateway
        // URL must carry the same amount as its query.
        assertEquals(Long.valueOf(2500000L), DigiPayMore.cashIns.get("ticket-cash-in"));
        // find, not findDialog, is used here so the WebViewFragment is returned without a
        // DialogFragment cast.
        WebViewFragment gateway = (WebViewFragment) find(payment.getSupportFragmentManager(), WebViewFragment.class);
        assertNotNull("the gateway's page opens", gateway);
        WebView webView = gateway.requireView().findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.endsWith("ipg/ticket-cash-in?amount=2500000"));

        // What the page's form and script do: post the card, and hand the result to the app's bridge
        HttpURLConnection pay = (HttpURLConnection) new URL(page.replace("?", "/pay?")).openConnection();
        pay.setRequestMethod("POST");
        pay.setDoOutput(true);
        pay.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        pay.getOutputStream().write("pan=6037990000000006&pin2=1234".getBytes(StandardCharsets.UTF_8));
        // The pattern captures everything between the single quotes of the first
        // Android.postMessage call, so the message itself must contain no single quote.
        Matcher script = Pattern.compile("Android\\.postMessage\\('([^']*)'\\)").matcher(read(pay.getInputStream()));
        // find must succeed before group(1) is read. The captured text then goes to the object
        // registered under the name Android, as the page's script would send it.
        assertTrue(script.find());
        ((JavascriptBridge) shadowOf(webView).getJavascriptInterface("Android")).postMessage(script.group(1));
        AppDriver.settle();

        DialogFragment failed = findDialog(payment.getSupportFragmentManager(), FailedIpgPaymentReceiptBottomSheet.class);
        assertNotNull("the failed gateway receipt opens", failed);
        List<String> receipt = AppDriver.texts(failed.requireView());
        assertTrue(receipt.toString(), receipt.contains("پرداخت ناموفق") && receipt.contains("2,500,000"));
    }

    /** Back on a cash-in card's credentials leaves them, unpaid, for the screen before. */
    @Test
    public void backOnTheCardsCredentialsLeavesThem() {
        PaymentActivity payment = openCashIn("ticket-cash-in-back");
        NavController nav = Navigation.findNavController(payment, R.id.mainNavHostDigipay);
        // The destination before the credential screen is recorded so the back press can be
        // checked against it.
        int before = nav.getCurrentDestination().getId();
        nav.navigate(R.id.cash_in_credential_fragment, CashInCredentialArgs.Companion.bundle("افزایش اعتبار", 2500000L, null, null, false));
        AppDriver.settle();
        assertNotNull(find(payment.getSupportFragmentManager(), CashInCredentialFragment.class));

        payment.getOnBackPressedDispatcher().onBackPressed();
        AppDriver.settle();
        assertEquals(before, nav.getCurrentDestination().getId());
        // Not finishing shows that the back press stayed inside the navigation graph instead of
        // closing the payment.
        assertFalse(payment.isFinishing());
    }

    /**
     * Reads until read returns -1 at the end of the stream; it returns 0 only for an empty buffer.
     * All the bytes are decoded as UTF-8 in one step, so a multi-byte character split across two
     * reads still decodes whole.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static DialogFragment findDialog(FragmentManager manager, Class<?> type) {
        // Throws ClassCastException if the fragment found is not a DialogFragment.
        return (DialogFragment) find(manager, type);
    }

    /**
     * Searches each manager's fragments in order, trying each fragment's child managers before its
     * next sibling. A match needs a created view, and null means nothing matched anywhere in the
     * tree.
     */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment;
            Fragment child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Opens the payment of order 5's summary for a ticket of 1,250,000 on the cash-in feature. */
    private static PaymentActivity openCashIn(String ticket) {
        AppDriver.launch(MainActivity.class, new Intent());
        SummaryActivity summary = AppDriver.launch(SummaryActivity.class, new Intent().putExtra("dkc", "5"));
        // These static settings are made before loadDigipay, so the payment it starts sees the
        // ticket's amount, accepted terms and the cash-in feature.
        DigiPayService.ticketAmounts.put(ticket, 1250000L);
        DigiPayService.termsAccepted = true;
        DigiPayService.preferredFeature = "cashin";
        while (AppDriver.nextStartedActivity() != null) ;
        summary.loadDigipay(ticket, 5);
        // setup takes the activity through create, start and resume, so its views exist before the
        // screen is settled.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, AppDriver.nextStartedActivity()).setup().get();
        AppDriver.settle();
        return payment;
    }
}
