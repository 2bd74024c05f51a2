/*
 * Exercises the purchase flow end to end against one shared in-memory server: the shipping step,
 * adding an address, vouchers and gift cards, each payment route, order history and the order
 * screen. The static helpers, which MobileGatewayTest also reuses, are called in order.
 * saraWithHerCart fills the cart and signs in, toShipping walks from the home screen to the
 * purchase activity, and chooseTimeAndSave completes the shipping step. Memory reads back what the
 * server recorded, so assertions check both the screens and the server. The server outlives each
 * test, so tests read order lists from a size taken beforehand or from the last entry.
 */
package com.solberia.purchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisalin.sdkv2.android.PaymentActivity;
import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.Shopper;
import com.solberia.activities.CheckoutActivity;
import com.solberia.activities.MainActivity;
import com.solberia.mvvm.profile.ProfileActivity;
import com.solberia.purchase.orderhistory.PurchaseOrderHistoryActivity;
import com.solberia.purchase.orderhistory.orderhistorydetail.PurchaseOrderHistoryDetailActivity;
import com.solberia.cart.BasketActivity;
import com.solberia.cart.duplicate.CartDuplicateItemsActivity;
import com.solberia.mvvm.addresslist.AddressesTest;
import com.solberia.purchase.shipmentdelivery.addeditaddress.AddEditAddressFragment;
import com.solberia.purchase.checkout.CheckoutFragment;
import com.solberia.purchase.shipmentdelivery.ShipmentsDeliveryFragment;
import com.solberia.purchase.summary.SummaryActivity;
import com.solberia.xei.view.FloatingLabelEditText;

import org.junit.Test;

import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.Catalog;
import standin.Memory;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Every test gets the same server through AppDriver, so data one test writes stays visible to
     * later ones.
     */
    private static final StandInServer server() {
        return AppDriver.server();
    }

    /** From the home screen's cart icon through the basket to the shipping step. */
    static PurchaseActivity toShipping() {
        Activity main = AppDriver.launch(MainActivity.class, new Intent());
        Shopper.tap(main.findViewById(R.id.toolbarHomeActionbar_iv_cartButton));
        BasketActivity basket = Shopper.follow(BasketActivity.class);
        Shopper.tap(basket.findViewById(R.id.complete_buy));
        return Shopper.follow(PurchaseActivity.class);
    }

    /** Chooses the first delivery day, which brings its first time, and saves the step. */
    static void chooseTimeAndSave(PurchaseActivity purchase) {
        ((Spinner) purchase.findViewById(R.id.shipment_dispatch_date_spinner)).setSelection(1);
        // Settles so the time the chosen day brings is in place before the save tap; the first
        // test shows that saving without a time is refused.
        AppDriver.settle();
        Shopper.tap(purchase.findViewById(R.id.shipment_button_purchase_layout));
    }

    /** Sara, signed in from the app's start, with the phone and two bags in her cart (the tests share one server). */
    static void saraWithHerCart() {
        // Product 100101 once and product 200401 twice go into user 501's server-side cart before
        // sign-in, so the app finds them when it starts.
        Memory.putInCart(server(), "user:501", 100101, 1);
        Memory.putInCart(server(), "user:501", 200401, 2);
        Shopper.signIn(Shopper.user(501));
        Shopper.start();
    }

    /** The next screen of the class the app opens, waiting for it a while. */
    static Intent awaitStarted(Class<?> activityClass) {
        // Up to five rounds: each round drains every intent started so far and returns the first
        // one for the wanted class, discarding the others. Between rounds the app settles so later
        // starts can arrive, and the helper fails after five empty rounds.
        for (int i = 0; i < 5; i++) {
            for (Intent next = AppDriver.nextStartedActivity(); next != null; next = AppDriver.nextStartedActivity()) {
                if (next.getComponent().getClassName().equals(activityClass.getName())) return next;
            }
            AppDriver.settle();
        }
        throw new AssertionError(activityClass + " not opened");
    }

    static Fragment step(PurchaseActivity purchase) {
        // The current step is whichever fragment fills the purchase container, which lets tests
        // tell the address, shipping and checkout steps apart.
        return purchase.getSupportFragmentManager().findFragmentById(R.id.purchase_fragment_container);
    }

    static String payable(PurchaseActivity purchase) {
        // The text holds the formatted amount and the currency word, so callers compare it with
        // Shopper.toman plus that suffix.
        return ((TextView) purchase.findViewById(R.id.fragmentCheckout_ck_payable)).getText().toString();
    }

    static void enter(PurchaseActivity purchase, int field, String text, int button) {
        ((FloatingLabelEditText) purchase.findViewById(field)).getEditText().setText(text);
        // The text goes into the edit text inside the FloatingLabelEditText, then the given apply
        // button is tapped.
        Shopper.tap(purchase.findViewById(button));
    }

    @Test
    public void shippingStepShowsTheAddressAndPackageRefusesAMissingTimeAndSavesTheChoice() {
        saraWithHerCart();
        PurchaseActivity purchase = toShipping();
        String shown = Shopper.texts(purchase).toString();
        assertTrue(shown, shown.contains("خیابان ولیعصر") && shown.contains("سارا احمدی"));

        // Saving before a time is picked is refused: a toast appears, the step stays on shipping,
        // and the server still records no shipping choice.
        Shopper.tap(purchase.findViewById(R.id.shipment_button_purchase_layout));
        assertEquals("لطفا بازه زمانی را مشخص کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(step(purchase) instanceof ShipmentsDeliveryFragment);
        assertEquals("none", Memory.shipping(server(), 501));

        chooseTimeAndSave(purchase);
        assertTrue(step(purchase) instanceof CheckoutFragment);
        // After the save the server holds recipient 1, mode 1 and time 101 for the first package.
        assertEquals("recipient 1, mode 1, times {1=101}", Memory.shipping(server(), 501));
    }

    @Test
    public void theAddressChosenAndSavedIsTheOneThePaymentStepNames() {
        // User 502 gets two recipients copied from user 501's first one. Each Id is 90 plus the
        // list size at that moment, so from an empty list the first gets 90 and the second 91.
        Catalog.User user = Shopper.user(502);
        user.additionalDataIsComplete = true;
        for (String name : new String[]{"نیما صالحی", "لیلا صالحی"}) {
            // deepCopy leaves user 501's recipient unchanged when the copy's Id and name are set.
            JsonObject r = Shopper.user(501).recipients.get(0).deepCopy();
            r.addProperty("Id", 90 + user.recipients.size());
            r.addProperty("FullName", name);
            user.recipients.add(r);
        }
        Memory.putInCart(server(), "user:502", 100101, 1);
        Shopper.signIn(user);
        Shopper.start();
        PurchaseActivity purchase = toShipping();
        // the first address chosen, then the second, which is saved
        Shopper.tapText(purchase, "نیما صالحی");
        Shopper.tapText(purchase, "لیلا صالحی");
        chooseTimeAndSave(purchase);
        assertTrue(step(purchase) instanceof CheckoutFragment);
        // The second recipient tapped, Id 91, is the one saved, not the first, Id 90.
        assertTrue(Memory.shipping(server(), 502), Memory.shipping(server(), 502).startsWith("recipient 91,"));
        String sentence = ((TextView) purchase.findViewById(R.id.delivery_info_text)).getText().toString();
        // The delivery sentence on the payment step names the saved recipient.
        assertTrue(sentence, sentence.startsWith("تمامی مرسوله های ارسالی به لیلا صالحی به آدرس"));
    }

    @Test
    public void aUserWithoutAnAddressAddsOneInTheShippingStep() {
        // User 503 has no recipient, so the purchase opens on the address form and not on
        // shipping.
        Shopper.signIn(Shopper.user(503));
        Activity main = Shopper.start();
        Shopper.tap(main.findViewById(R.id.toolbarHomeActionbar_iv_cartButton));
        Shopper.tap(Shopper.follow(BasketActivity.class).findViewById(R.id.complete_buy));
        // This user's cart passes through the duplicate-items screen, which must be confirmed
        // before the purchase activity opens.
        Shopper.tap(Shopper.follow(CartDuplicateItemsActivity.class).findViewById(R.id.button_duplication_confirm));
        PurchaseActivity purchase = Shopper.follow(PurchaseActivity.class);
        assertTrue(step(purchase) instanceof AddEditAddressFragment);

        // Each view id is stored as a string beside its text and parsed back in the loop.
        String[][] fields = {{"" + R.id.rc_name, "مریم کریمی"}, {"" + R.id.rc_address, "خیابان آزادی، پلاک ۴"},
                {"" + R.id.rc_postal_code, "1234567890"}, {"" + R.id.rc_phone_code, "021"}, {"" + R.id.rc_phone, "66554433"},
                {"" + R.id.rc_emergency_phone, "09123334455"}};
        for (String[] field : fields) ((EditText) purchase.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
        AddressesTest.select(purchase, R.id.rc_province, "تهران");
        AddressesTest.select(purchase, R.id.rc_city, "تهران");
        AddressesTest.select(purchase, R.id.rc_district, "منطقه ۲");
        Shopper.tap(purchase.findViewById(R.id.rc_save_address));

        assertTrue(step(purchase) instanceof ShipmentsDeliveryFragment);
        // Saving adds the recipient to the user's server record and moves on to the shipping step.
        assertEquals(1, Shopper.user(503).recipients.size());
        assertTrue(Shopper.texts(purchase).toString().contains("خیابان آزادی، پلاک ۴"));
    }

    @Test
    public void voucherAndGiftCardChangeThePayableTotalAndAZeroTotalOpensTheSummary() {
        saraWithHerCart();
        PurchaseActivity purchase = toShipping();
        chooseTimeAndSave(purchase);
        String tooman = " " + purchase.getString(R.string.tooman);
        // the phone and two bags, in one package that ships free
        assertEquals(Shopper.toman(184400000) + tooman, payable(purchase));
        List<String> shown = Shopper.texts(purchase);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("پرداخت اینترنتی", "بانک ملت", "دیجی‌پی", "پرداخت با موبایل", "پرداخت در محل")));

        ((CompoundButton) purchase.findViewById(R.id.fragmentCheckout_s_voucherSwitch)).setChecked(true);
        enter(purchase, R.id.fragmentCheckout_float_voucherFloatingLabelEditText, "NOPE", R.id.fragmentCheckout_tv_voucherBtn);
        // An unknown code leaves the total at 184400000.
        assertEquals("کد تخفیف «NOPE» معتبر نیست.", ShadowToast.getTextOfLatestToast());
        assertEquals(Shopper.toman(184400000) + tooman, payable(purchase));
        enter(purchase, R.id.fragmentCheckout_float_voucherFloatingLabelEditText, "WELCOME", R.id.fragmentCheckout_tv_voucherBtn);
        // WELCOME takes 1000000 off: 184400000 − 1000000 = 183400000.
        assertEquals(Shopper.toman(183400000) + tooman, payable(purchase));

        ((CompoundButton) purchase.findViewById(R.id.fragmentCheckout_gift_card_switch)).setChecked(true);
        enter(purchase, R.id.fragmentCheckout_flet_gift_card_floatingLabelEditText, "GC-500", R.id.fragmentCheckout_tv_gift_card_btn);
        // The gift card covers the remaining 183400000, so the total becomes 0 and the
        // payment-type choice is hidden.
        assertEquals(Shopper.toman(0) + tooman, payable(purchase));
        assertEquals(View.GONE, purchase.findViewById(R.id.shipment_summary_payment_type_container).getVisibility());

        // With nothing left to pay, completing goes straight to the summary and not to a payment
        // route.
        Shopper.tap(purchase.findViewById(R.id.fragment_checkout_paymentg_complete_btn));
        SummaryActivity summary = Shopper.follow(SummaryActivity.class);
        String cartId = summary.getIntent().getStringExtra("dkc");
        List<String> orders = Memory.orders(server(), 501);
        // The user's newest server order carries the summary's cart id and the paid status, with
        // "-" in both of the later fields.
        assertEquals(cartId + " پرداخت شده - -", orders.get(orders.size() - 1));
        shown = Shopper.texts(summary);
        assertTrue(shown.toString(), shown.contains("پرداخت شده") && shown.toString().contains("خیابان ولیعصر"));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.shipment_summary_success_payment_textView).getVisibility());

        // the payment's return page opens the same order's summary
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/summary?dkc=" + cartId + "&val=false"));
        // The link must resolve through the app's intent filters to the summary screen.
        assertEquals(SummaryActivity.class.getName(),
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        SummaryActivity returned = AppDriver.launch(SummaryActivity.class, link);
        // val=false shows the payment-error layout even though the order still reads as paid.
        assertEquals(View.VISIBLE, returned.findViewById(R.id.shipment_summary_error_payment_layout).getVisibility());
        assertTrue(Shopper.texts(returned).contains("پرداخت شده"));
        // and so does one without the payment value
        returned = AppDriver.launch(SummaryActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/summary?dkc=" + cartId)));
        // Without val the summary still loads the order by its cart id.
        assertTrue(Shopper.texts(returned).contains("پرداخت شده"));
    }

    @Test
    public void eachPaymentRouteOfTheCheckoutStep() {
        saraWithHerCart();
        // Counts the orders first because the shared server may already hold some; later reads
        // start from this index.
        int before = Memory.orders(server(), 501).size();

        // the bank gateway, chosen first, opens the waiting page in the browser
        PurchaseActivity purchase = toShipping();
        chooseTimeAndSave(purchase);
        Shopper.tap(purchase.findViewById(R.id.fragment_checkout_paymentg_complete_btn));
        Intent browser = AppDriver.nextStartedActivity();
        // The bank route creates an order before leaving the app; the first space-separated field
        // of that order line is the cart id.
        String bankOrder = Memory.orders(server(), 501).get(before).split(" ")[0];
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://www.shop.example/waiting/bank-3/ps-1/dkc-" + bankOrder + "/ver-2?"));
        // The bank route finishes the purchase activity, so each later route walks the flow again
        // with a new one.
        assertTrue(purchase.isFinishing());

        // DigiPay fetches its ticket and hands it to the payment SDK; leaving its terms opens the unpaid summary
        Memory.putInCart(server(), "user:501", 500301, 1);
        purchase = toShipping();
        chooseTimeAndSave(purchase);
        Shopper.tapText(purchase, "دیجی‌پی");
        Shopper.tap(purchase.findViewById(R.id.fragment_checkout_paymentg_complete_btn));
        PaymentActivity digipay = Shopper.follow(PaymentActivity.class);
        // Cancelling the payment SDK's screen leads to a summary marked unpaid, with val set to
        // false.
        Shopper.tap(digipay.findViewById(com.prisalin.sdkv2.R.id.btnCancel));
        SummaryActivity summary = Shopper.follow(SummaryActivity.class);
        assertEquals(false, summary.getIntent().getBooleanExtra("val", true));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.shipment_summary_error_payment_layout).getVisibility());

        // the mobile gateway saves the step and fetches its token
        Memory.putInCart(server(), "user:501", 500301, 1);
        purchase = toShipping();
        chooseTimeAndSave(purchase);
        Shopper.tapText(purchase, "پرداخت با موبایل");
        Shopper.tap(purchase.findViewById(R.id.fragment_checkout_paymentg_complete_btn));
        Intent gateway = awaitStarted(ActMain.class);
        // The gateway receives a token extra that begins with MPG-.
        assertTrue(gateway.getStringExtra(Const.MERCHANT_TOKEN).startsWith("MPG-"));

        // cash on delivery opens the summary
        Memory.putInCart(server(), "user:501", 500301, 1);
        purchase = toShipping();
        chooseTimeAndSave(purchase);
        Shopper.tapText(purchase, "پرداخت در محل");
        Shopper.tap(purchase.findViewById(R.id.fragment_checkout_paymentg_complete_btn));
        Shopper.follow(SummaryActivity.class);

        List<String> orders = Memory.orders(server(), 501);
        orders = orders.subList(before, orders.size());
        // Four routes give four orders in route order. Each line ends with the status, the method
        // and a gateway field, where "-" means none.
        assertEquals(4, orders.size());
        assertEquals(bankOrder + " در انتظار پرداخت InternetCash -", orders.get(0));
        assertTrue(orders.get(1), orders.get(1).endsWith(" در انتظار پرداخت InternetCash DP"));
        assertTrue(orders.get(2), orders.get(2).endsWith(" در انتظار پرداخت MPG MPG"));
        assertTrue(orders.get(3), orders.get(3).endsWith(" پرداخت در محل COD -"));
    }

    @Test
    public void ordersFromTheProfileShowAnUnpaidOneToPayAgainAndItsSellersInvoice() {
        saraWithHerCart();
        PurchaseActivity purchase = toShipping();
        chooseTimeAndSave(purchase);
        Shopper.tap(purchase.findViewById(R.id.fragment_checkout_paymentg_complete_btn));
        // Waits for the bank route's browser intent; by then the order exists on the server.
        awaitViewIntent();
        List<String> orders = Memory.orders(server(), 501);
        String cartId = orders.get(orders.size() - 1).split(" ")[0];

        Activity main = AppDriver.launch(MainActivity.class, new Intent());
        Shopper.tap(main.findViewById(R.id.toolbarHomeActionbar_btn_profile));
        ProfileActivity profile = Shopper.follow(ProfileActivity.class);
        RecyclerView items = profile.findViewById(R.id.fragmentProfileRcl);
        // Position 1 in the profile list opens the order history.
        Shopper.tap(items.findViewHolderForAdapterPosition(1).itemView);
        PurchaseOrderHistoryActivity history = Shopper.follow(PurchaseOrderHistoryActivity.class);
        List<String> shown = Shopper.texts(history);
        // The history shows the order as DKC- plus its cart id, with the awaiting-payment status.
        assertTrue(shown.toString(), shown.contains("DKC-" + cartId) && shown.contains("در انتظار پرداخت"));

        Shopper.tap(history.findViewById(R.id.order_history_display_detail_layout));
        PurchaseOrderHistoryDetailActivity detail = Shopper.follow(PurchaseOrderHistoryDetailActivity.class);
        assertTrue(Shopper.texts(detail).contains("بازرگانی آریا"));
        Shopper.tap(detail.findViewById(R.id.seller_factor_button_layout));
        // Tapping the seller invoice button shows the seller's confirmation text in the detail
        // screen.
        assertTrue(Shopper.texts(detail).contains("درخواست صدور فاکتور از بازرگانی آریا ثبت شد."));

        // paying again goes through the same payment handler to the bank's waiting page
        Shopper.tap(history.findViewById(R.id.purchase_order_history_row_payment_button_layout));
        Intent browser = awaitViewIntent();
        // The waiting page names the same cart id, so no new order replaces the unpaid one.
        assertTrue(browser.getDataString(), browser.getDataString().contains("/dkc-" + cartId + "/"));
    }

    @Test
    public void theOrderScreenOpensNoStorePageWhenPaused() {
        // Opens the order screen directly with a cart id and val true, bypassing the purchase
        // flow.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("dkc", "300001").putExtra("val", true);
        ActivityController<CheckoutActivity> screen = Robolectric.buildActivity(CheckoutActivity.class, order).setup();
        // Settles, then drains every intent started during setup, so only a start caused by the
        // pause could show up afterwards.
        AppDriver.settle();
        while (AppDriver.nextStartedActivity() != null) ;
        // as when the contact button opens the dialler
        screen.pause();
        // Pausing the order screen must start no other activity.
        assertNull(AppDriver.nextStartedActivity());
    }

    static Intent awaitViewIntent() {
        // Unlike awaitStarted, this drains the queue once without settling and returns the first
        // ACTION_VIEW intent.
        for (Intent next = AppDriver.nextStartedActivity(); next != null; next = AppDriver.nextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) return next;
        }
        throw new AssertionError("no page opened");
    }
}
