/*
 * Hosts the purchase flow: it shows the shipment-delivery step first, lets each step fragment swap
 * or stack further steps through the callback interface, and runs the payment SDK on request. A
 * payment outcome travels from the SDK callbacks through server verification to loadSummaryPage,
 * which opens the summary screen with a success flag and closes this activity. The digipay field
 * is shared by loadDigipay, which creates it, and onActivityResult, which hands it returned
 * intents, so results only reach it after a payment has been started.
 */
package com.solberia.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.purchase.payment.methods.PaymentInterface;
import com.solberia.purchase.shipmentdelivery.ShipmentsDeliveryFragment;
import com.solberia.purchase.summary.SummaryActivity;
import com.solberia.views.TextViewTypeFace;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;
import com.prisalin.sdk.android.DigiPay;
import com.prisalin.sdk.android.PaymentResult;
import com.prisalin.sdk.error.SdkException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity implements PurchaseFragmentCallback, PaymentInterface {

    private ImageButton toolbarBackButton;
    private TextViewTypeFace toolbarTitleTextView;

    private TextViewTypeFace circleTile1TextView, circleTile2TextView, circleTile3TextView;

    private ImageView pass1ImageView, pass2ImageView, pass3ImageView;

    private RelativeLayout stepperLayout;

    /**
     * Created in loadDigipay and null until then, which onActivityResult checks before forwarding
     * results.
     */
    private DigiPay digipay;

    /**
     * Takes no extras, so the flow starts from the shipment-delivery step that onCreate installs.
     */
    public static void start(Context starterContext) {
        Intent starter = new Intent(starterContext, PurchaseActivity.class);
        starterContext.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        toolbarBackButton = (ImageButton) findViewById(R.id.tool_bar_submit_comment_back_button);
        toolbarTitleTextView = (TextViewTypeFace) findViewById(R.id.tool_bar_submit_comment_title);
        toolbarTitleTextView.setText(getResources().getText(R.string.shipment_toolbar_send_order));

        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final ShipmentsDeliveryFragment shipmentsDeliveryFragment = ShipmentsDeliveryFragment.newInstance();
        replaceFirstFragment(shipmentsDeliveryFragment, transaction);

    }


    /**
     * Puts the initial step into the container without a back-stack entry, so pressing back on it
     * leaves the activity instead of popping to an empty container.
     */
    public void replaceFirstFragment(PurchaseBaseFragment purchaseBaseFragment, FragmentTransaction transaction) {
        // The callback is set before commit so the fragment can reach the host from the start of
        // its lifecycle.
        purchaseBaseFragment.setPurchaseFragmentCallback(this);
        transaction.replace(R.id.purchase_fragment_container, purchaseBaseFragment)
                .commit();
    }

    @Override
    public void replaceFragment(PurchaseBaseFragment purchaseBaseFragment, FragmentTransaction transaction) {
        purchaseBaseFragment.setPurchaseFragmentCallback(this);
        // Unlike replaceFirstFragment, the previous step is recorded on the back stack, so back
        // returns to it.
        transaction.replace(R.id.purchase_fragment_container, purchaseBaseFragment).addToBackStack(null)
                .commit();
    }

    @Override
    public void addFragment(PurchaseBaseFragment purchaseBaseFragment, FragmentTransaction transaction) {
        purchaseBaseFragment.setPurchaseFragmentCallback(this);
        // add keeps the current step in the container beneath the new one; back removes only the
        // new one.
        transaction.add(R.id.purchase_fragment_container, purchaseBaseFragment).addToBackStack(null)
                .commit();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void loadDigipay(final String ticket, final int cartId) {
        digipay = DigiPay.newPayment(this)
                .inputParams(ticket)
                .success(new DigiPay.SuccessCallback() {
                    @Override
                    public void onSuccess(PaymentResult paymentResult) {
                        // An SDK success still goes through server verification before the summary
                        // is told the payment succeeded.
                        verifyPayment(paymentResult, cartId, "SUCCESS");
                    }
                })
                .failure(new DigiPay.FailureCallback() {
                    @Override
                    public void onFail(SdkException e, PaymentResult paymentResult) {
                        // Only logs when the exception has a message; the summary page opens with
                        // false either way.
                        if (e.getMessage() != null) {
                            Crashlytics.log(String.format("%d %s", e.getCode(), e.getMessage()));
                            Crashlytics.logException(new Throwable(String.format("%d %s , purchase", e.getCode(), e.getMessage())));
                        }
                        loadSummaryPage(cartId, false);
                    }
                }).create();


        digipay.start();
    }

    /**
     * Reads providerId, trackingCode, amount and rrn from the JSON pay info and sends them with
     * result to the verify endpoint. Each failure path (null or empty pay info, a missing key
     * making getString throw JSONException, a server error or a false answer) opens the summary
     * with false; only a true answer gives true.
     */
    private void verifyPayment(PaymentResult paymentResult, final int cartId, final String result) {
        String payInfo = paymentResult.getPayInfo();
        if (payInfo != null && !payInfo.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(payInfo);
                String providerId = jsonObject.getString("providerId");
                String trackingCode = jsonObject.getString("trackingCode");
                String amount = jsonObject.getString("amount");
                String rrn = jsonObject.getString("rrn");


                HashMap<String, String> params = new HashMap<>();
                params.put("providerId", providerId);
                params.put("amount", amount);
                params.put("trackingCode", trackingCode);
                params.put("result", result);
                params.put("rrn", rrn);

                WebApi.makeVerifyDigipay(params, new GApiRequest.GWebListener<Boolean>() {
                    @Override
                    public void onResponce(Boolean aBoolean) {
                        if (aBoolean) {
                            loadSummaryPage(cartId, true);
                        } else {
                            loadSummaryPage(cartId, false);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loadSummaryPage(cartId, false);

                    }
                }).send();

            } catch (JSONException e) {
                loadSummaryPage(cartId, false);
            }
        } else {
            loadSummaryPage(cartId, false);
        }


    }

    @Override
    public void loadSummaryPage(int cartId, boolean val) {
        // Passes cartId as a string under "dkc" (42 becomes "42") and the outcome under "val";
        // finish() removes this activity so back from the summary does not return into the
        // purchase steps.
        Intent intent = new Intent(this, SummaryActivity.class);
        intent.putExtra("dkc", String.valueOf(cartId));
        intent.putExtra("val", val);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent goes to the payment object only once it exists and data is present;
        // a null intent is not passed on.
        if (digipay != null && data != null) {
            digipay.checkForPaymentResult(requestCode, resultCode, data);
        }
    }
}
