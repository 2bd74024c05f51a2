/*
 * Shows the order summary screen reached after checkout, either from a payment return URI carrying
 * dkc and val query values or from extras set by loadSummaryPage. onCreate extracts the cart id
 * and payment flag, records them as analytics attributes and asks a SummaryPresenter for the
 * summary; the presenter then drives the SummaryContract.View callbacks here to fill status texts,
 * shipment cards and, when offered, a payment panel. Choosing a mode and gateway in that panel
 * stores the choice, and the payment button hands it with the payable price to a PaymentHandler.
 * Digipay payments are verified with the server and then restart this screen with the outcome.
 */
package com.solberia.purchase.summary;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.activities.MainActivity;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.models.SolberiaTel;
import com.solberia.purchase.checkout.digipay.TicketHelper;
import com.solberia.purchase.checkout.digipay.TicketHelperDigipay;
import com.solberia.purchase.payment.PaymentHandler;
import com.solberia.purchase.payment.PaymentPanel;
import com.solberia.purchase.payment.methods.CheckoutGateWayInfo;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.purchase.payment.methods.PaymentInterface;
import com.solberia.purchase.shipmentdelivery.adapter.ShipmentProductAdapter;
import com.solberia.purchase.shipmentdelivery.model.client.ProductListViewModel;
import com.solberia.purchase.shipmentdelivery.model.mapper.ProductListMapper;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;
import com.solberia.purchase.summary.model.SummaryCheckoutResponse;
import com.solberia.views.TextViewTypeFace;
import com.solberia.views.XeiTextView;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.batch.BatchHelper;
import com.solberia.xei.webservice.WebApi;
import com.prisalin.sdk.android.DigiPay;
import com.prisalin.sdk.android.PaymentResult;
import com.prisalin.sdk.error.SdkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance plays four callback roles: presenter view, payment panel click listener, payment
 * completion listener and PaymentInterface, which is why it is passed three times to
 * PaymentHandler.
 */
public class SummaryActivity extends BaseActivity implements SummaryContract.View, PaymentPanel.OnPaymentItemClickListener,
        PaymentHandler.OnPaymentCompleteListener, PaymentInterface {
    private static final String TAG = SummaryActivity.class.getSimpleName();
    private String basketId;
    private TicketHelper ticketHelper;
    private DigiPay digipay;
    private String cartId;
    /**
     * Payment result as text: the val query value from the return URI, or the boolean val extra
     * turned into "true" or "false".
     */
    private String paymentVal;
    private SummaryContract.Presenter mSummaryPresenter;
    private LinearLayout dispatchContainer;
    private XeiTextView buttonTextView;
    private RelativeLayout paymentButtonLayout;
    private LinearLayout paymentErrorLinearLayout;
    private LinearLayout reservationLinearLayout;
    private XeiTextView successPaymentTextView;
    private CardView paymentTypeContainer;
    private RelativeLayout contactButtonLayout;

    /**
     * Latest choices from the payment panel; both stay null until the user taps a mode or gateway
     * and are read when the payment button is pressed.
     */
    private CheckoutUserPaymentMethods mSelectedUserPaymentMode;
    private CheckoutGateWayInfo mSelectedGatewayView;
    private PaymentHandler paymentHandler;
    /**
     * Set by the presenter through setPayablePrice and 0 until then; passed to each new
     * PaymentHandler.
     */
    private long mPayabalePric;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        setUpView();
        // The view is attached before getSummaryViewModel below so the presenter has a view to
        // report to; onDestroy detaches it.
        mSummaryPresenter = new SummaryPresenter();
        mSummaryPresenter.attachView(this);
        basketId = getIntent().getStringExtra("basketId");
        String returnUrl = null;
        try {
            // Appending "&" gives the last query value a terminator. For "...?dkc=123&val=true"
            // the string becomes "...dkc=123&val=true&": from dkcIndex the next "&" is 7
            // characters on, so cartId is the text between offsets 4 and 7, "123"; the same steps
            // give paymentVal "true".
            returnUrl = getIntent().getData().toString().toLowerCase() + "&";
            int dkcIndex = returnUrl.lastIndexOf("dkc=");
            int afterdkcIndex = returnUrl.substring(dkcIndex).indexOf("&");
            cartId = returnUrl.substring(dkcIndex + 4, dkcIndex + afterdkcIndex);
            int valIndex = returnUrl.lastIndexOf("val=");
            int aftervalIndex = returnUrl.substring(valIndex).indexOf("&");
            paymentVal = returnUrl.substring(valIndex + 4, valIndex + aftervalIndex);
        } catch (Exception e) {
            if (cartId == null) {
                cartId = getIntent().getStringExtra("dkc");
            }
            try {
                paymentVal = String.valueOf(getIntent().getBooleanExtra("val", true));
            } catch (Exception exception) {
                paymentVal = "false";
            }
        }
        // returnUrl is non-null whenever a data URI was read, even if parsing then failed, so that
        // alone marks the purchase as paid online.
        if (returnUrl != null) {
            BatchHelper.setAttribute("last_purchase_onlinepayment", true);
        } else {
            BatchHelper.setAttribute("last_purchase_onlinepayment", false);
        }
        // Only the text "false", ignoring case, records a failed payment; any other value counts
        // as paid.
        if (paymentVal.equalsIgnoreCase("false")) {
            BatchHelper.setAttribute("last_purchase_paymentstatus", false);
        } else {
            BatchHelper.setAttribute("last_purchase_paymentstatus", true);
        }
        // Long.parseLong requires cartId to be a decimal string at this point.
        mSummaryPresenter.getSummaryViewModel(Long.parseLong(cartId), paymentVal);
        ticketHelper = new TicketHelperDigipay();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSummaryPresenter.detachView();
    }

    /**
     * Does nothing; the views are wired in the no-argument setUpView called from onCreate.
     */
    @Override
    public void setUpView(View view) {
    }

    public void setUpView() {
        ImageButton backButton = (ImageButton) findViewById(R.id.tool_bar_submit_comment_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextViewTypeFace toolBarTitle = (TextViewTypeFace) findViewById(R.id.tool_bar_submit_comment_title);
        toolBarTitle.setText("اطلاعات سفارش");
        paymentTypeContainer = findViewById(R.id.shipment_summary_payment_type_container);
        paymentErrorLinearLayout = findViewById(R.id.shipment_summary_error_payment_layout);
        reservationLinearLayout = findViewById(R.id.shipment_summary_reservation_layout);
        successPaymentTextView = findViewById(R.id.shipment_summary_success_payment_textView);
        dispatchContainer = findViewById(R.id.shipment_summary_dispatch_container);
        paymentButtonLayout = findViewById(R.id.shipment_summary_button_layout);
        buttonTextView = findViewById(R.id.shipment_summary_button_text_view);
        contactButtonLayout = findViewById(R.id.shipment_summary_contact_button_layout);
        contactButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phoneOnClick();
            }
        });
        paymentButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new PaymentHandler from the current price, selected mode and
                // gateway, replacing the previous one; the field is kept so onActivityResult can
                // forward results to it.
                paymentHandler = new PaymentHandler(PaymentHandler.PaymentPageEnum.summary.name(), mPayabalePric,
                        mSelectedUserPaymentMode, mSelectedGatewayView, SummaryActivity.this, SummaryActivity.this,
                        SummaryActivity.this, cartId, null);
            }
        });
    }

    /**
     * Starts the Digipay SDK flow for the given ticket and keeps the DigiPay instance so
     * onActivityResult can pass it the SDK's result. Success goes to server verification; failure
     * logs the SDK code and message to Crashlytics when there is a message, then reloads the
     * summary as unpaid.
     */
    @Override
    public void loadDigipay(String ticket, final int cartId) {
        digipay = DigiPay.newPayment(this).inputParams(ticket).success(new DigiPay.SuccessCallback() {
            @Override
            public void onSuccess(PaymentResult paymentResult) {
                verifyPayment(paymentResult, cartId);
            }
        }).failure(new DigiPay.FailureCallback() {
            @Override
            public void onFail(SdkException e, PaymentResult paymentResult) {
                if (e.getMessage() != null) {
                    Crashlytics.log(String.format("%d %s", e.getCode(), e.getMessage()));
                    Crashlytics.logException(new Throwable(String.format("%d %s , summary", e.getCode(), e.getMessage())));
                }
                loadSummaryPage(cartId, false);
            }
        }).create();
        digipay.start();
    }

    /**
     * Reads providerId, trackingCode, amount and rrn from the SDK's payInfo JSON and sends them,
     * with result fixed to "SUCCESS", to the Digipay verify call. Only a true server answer
     * reloads the page as paid; a false answer, a request error or a JSONException from missing
     * keys or malformed JSON all reload it as unpaid.
     */
    private void verifyPayment(PaymentResult paymentResult, final int cartId) {
        String payInfoString = paymentResult.getPayInfo();
        try {
            JSONObject jsonObject = new JSONObject(payInfoString);
            String providerId = jsonObject.getString("providerId");
            String trackingCode = jsonObject.getString("trackingCode");
            String result = "SUCCESS";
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
                public void onError(String string) {
                    loadSummaryPage(cartId, false);
                }
            }).send();
        } catch (JSONException e) {
            loadSummaryPage(cartId, false);
        }
    }

    @Override
    public void loadSummaryPage(int cartId, boolean value) {
        // The new instance gets extras rather than a data URI, so its onCreate takes the fallback
        // branch and reads dkc as a string and val as a boolean; finish() removes this instance so
        // only one summary stays on the stack.
        Intent intent = new Intent(this, SummaryActivity.class);
        intent.putExtra("dkc", String.valueOf(cartId));
        intent.putExtra("val", value);
        startActivity(intent);
        finish();
    }

    /**
     * Reports the view as active regardless of lifecycle state.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void showPaymentErrorPanel() {
        paymentErrorLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReservationPanel() {
        reservationLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaymentTypePanel(List<CheckoutUserPaymentMethods> userPaymentMethods) {
        // Swaps the contact button for the payment button and adds a PaymentPanel that reports
        // mode and gateway taps back through onPaymentModeClick and onBankGatewayClick.
        paymentButtonLayout.setVisibility(View.VISIBLE);
        contactButtonLayout.setVisibility(View.GONE);
        PaymentPanel paymentPanel = new PaymentPanel(userPaymentMethods, this);
        paymentTypeContainer.addView(paymentPanel.showPaymentPanel(this));
    }

    @Override
    public void showSuccessPayment(SummaryCheckoutResponse response) {
    }

    @Override
    public void showSuccessPaymentTextView() {
        // Reverse of showPaymentTypePanel: hides the payment button and shows the contact button
        // along with the success message.
        paymentButtonLayout.setVisibility(View.GONE);
        contactButtonLayout.setVisibility(View.VISIBLE);
        successPaymentTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPayablePrice(long price) {
        mPayabalePric = price;
    }


    @Override
    public void showStatusPayment(SummaryCheckoutResponse response) {
        // A null response leaves the screen untouched. Each status text is set only when its value
        // is present, so absent values keep the layout's text; the recipient sentence is built
        // only when an address exists, joining name, address and phone with trailing spaces and
        // converting digits to Persian.
        if (response == null) {
            return;
        }
        XeiTextView paymentStatusTextView = (XeiTextView) findViewById(R.id.shipment_summary_status_payment_value_textView);
        XeiTextView orderStatusTextView = (XeiTextView) findViewById(R.id.shipment_summary_status_order_value_textView);
        XeiTextView recipientTextView = (XeiTextView) findViewById(R.id.shipment_summary_recipient_textView);

        if (response.getPayStatus() != null) {
            paymentStatusTextView.setText(response.getPayStatus());
        }
        if (response.getOrderStatus() != null) {
            orderStatusTextView.setText(response.getOrderStatus());
        }
        if (response.getAddrress() != null) {
            String recipientFullName = response.getRecipientFullName() + " ";
            String addressText = response.getAddrress() + " ";
            String phoneText = response.getPhone() + " ";

            recipientTextView.setText(Utilities.persianizeDigitsInString("تمامی مرسوله های ارسالی به "
                    + recipientFullName + "به آدرس " + addressText +
                    "و شماره تماس" + phoneText + "تحویل داده خواهد شد."));
        }

    }

    @Override
    public void addShipmentView(ShipmentPackageModel packageModel, int index, int totalNumberPackages) {
        // Appends one card per shipment package. A call with index 0 first clears the container,
        // so the presenter can redraw all packages by starting again from 0 without duplicating
        // cards.
        if (packageModel == null) {
            return;
        }
        if (index == 0) {
            if (dispatchContainer != null) {
                dispatchContainer.removeAllViews();
            }
        }

        // Inflated without a parent and then added, so cards appear in the order of the calls.
        View dispatchView = getLayoutInflater().inflate(R.layout.fragment_shipment_summary_dispatch_layout, null);
        dispatchContainer.addView(dispatchView);

        RecyclerView productRecyclerView = dispatchView.findViewById(R.id.shipment_summary_dispatch_recycler_view);
        productRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        productRecyclerView.setLayoutManager(layoutManager);
        ProductListMapper productListMapper = new ProductListMapper();
        List<ProductListViewModel> productLists = productListMapper.transform(packageModel.getItems());
        ShipmentProductAdapter productAdapter = new ShipmentProductAdapter(this, productLists, false);
        productRecyclerView.setAdapter(productAdapter);

        // Jumps the horizontal list to its last item; the size check keeps an empty product list
        // from asking for position -1.
        if (productLists.size() != 0) {
            productRecyclerView.scrollToPosition(productLists.size() - 1);
        }
        XeiTextView shipmentNumberTextView = dispatchView.findViewById(R.id.shipment_summary_dispatch_number_text_view);
        XeiTextView shipmentInfoTextView = dispatchView.findViewById(R.id.shipment_summary_dispatch_info_text_view);
        XeiTextView shipmentSendBy = dispatchView.findViewById(R.id.shipment_summary_dispatch_send_by_text_view);

        shipmentSendBy.setText("ارسال توسط " + packageModel.getShipmentBy());
        // The label uses index and totalNumberPackages exactly as passed, with their digits
        // converted to Persian.
        shipmentNumberTextView.setText(Utilities.persianizeDigitsInString("مرسوله " + index + " از " + totalNumberPackages));

        StringBuilder shipmentInfo = new StringBuilder();
        shipmentInfo.append("این مرسوله توسط ");
        shipmentInfo.append(packageModel.getShipmentBy());
        if (packageModel.getSubmitType() != null) {
            shipmentInfo.append(" و از طریق ارسال ");
            shipmentInfo.append(packageModel.getSubmitType().getTitle());
            shipmentInfo.append(" با هزینه ");
            // A zero cost shows the display text unchanged with no currency word; any other cost
            // has its digits converted and the currency word appended.
            if (packageModel.getSubmitType().getCost() == 0) {
                shipmentInfo.append(packageModel.getSubmitType().getDisplayCost());
            } else {
                shipmentInfo.append(Utilities.persianizeDigitsInString(packageModel.getSubmitType().getDisplayCost()));
                shipmentInfo.append(" تومان ");
            }

        }
        // Only the first date scope is described; a null or empty list leaves the date part out of
        // the sentence.
        if (packageModel.getDateTimeScopes() != null && packageModel.getDateTimeScopes().size() != 0) {
            shipmentInfo.append(" در تاریخ ");
            shipmentInfo.append(Utilities.persianizeDigitsInString(packageModel.getDateTimeScopes().get(0).getDateString()));
            shipmentInfo.append(" و بازه زمانی ");
            shipmentInfo.append(Utilities.persianizeDigitsInString(packageModel.getDateTimeScopes().get(0).getScopeTimes()));
        }
        shipmentInfo.append(" تحویل داده خواهد شد. ");
        shipmentInfoTextView.setText(shipmentInfo.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // digipay is only set once a Digipay payment has been started
        if (digipay != null) {
            digipay.checkForPaymentResult(requestCode, resultCode, data);
        }
        // The same result is also offered to the PaymentHandler created by the last payment-button
        // tap, if there is one.
        if (paymentHandler != null) {
            paymentHandler.onResultActivity(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not return to the screens behind this one: it opens MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing MainActivity in the
        // task, and ends this one.
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onPaymentModeClick(CheckoutUserPaymentMethods paymentMode) {
        // Stores the chosen mode for the next payment-button tap; a null choice clears it and is
        // not logged.
        mSelectedUserPaymentMode = paymentMode;
        if (paymentMode != null) {
            Log.i(TAG, "onPaymentModeClick: " + paymentMode.getId() + " : " + paymentMode.getFaTitle());
        }
    }

    @Override
    public void onBankGatewayClick(CheckoutGateWayInfo gatewayView) {
        // Same pattern for the gateway: a null clears the stored choice without logging.
        mSelectedGatewayView = gatewayView;
        if (gatewayView != null) {
            Log.i(TAG, "onBankGatewayClick: " + gatewayView.getId() + " : " + gatewayView.getTitle());
        }
    }

    @Override
    public void onPaymentError(String error) {
        // Concatenating with "" turns a null message into the text "null".
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentSuccess() {
    }

    /**
     * Offers the support numbers from the cached API information. If reading them fails, the list
     * stays empty, and an empty or null list does nothing. A single number is dialled at once with
     * the 021 prefix, while several open a cancelable dialog listing each number as a 48dp row
     * with an 8dp gap below it; tapping a row dials that number.
     */
    private void phoneOnClick() {
        List<SolberiaTel> solberiaTels = new ArrayList<>();
        try {
            solberiaTels = ApiInformationKeeper.getInstance().getApiInformation().getSolberiaTels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (solberiaTels == null || solberiaTels.size() == 0) {
            return;
        } else {
            if (solberiaTels.size() == 1) {
                try {
                    Utilities.call(this, "021" + solberiaTels.get(0).getTel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (solberiaTels.size() > 1) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = this.getLayoutInflater();
                LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.solberia_tel_chooser_dialog_layout, null);
                for (final SolberiaTel solberiaTel : solberiaTels) {
                    LinearLayout telItem = (LinearLayout) inflater.inflate(R.layout.solberia_tel_item_layout, dialogView, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            Utilities.convertDpToPx(this, 48));
                    params.bottomMargin = Utilities.convertDpToPx(this, 8);
                    telItem.setLayoutParams(params);
                    TextView telNumber = telItem.findViewById(R.id.tel_number);
                    TextView telTitle = telItem.findViewById(R.id.tel_title);
                    // Shown with a hyphen after the prefix but dialled without one.
                    telNumber.setText("021-" + solberiaTel.getTel());
                    telTitle.setText(solberiaTel.getTitle());
                    telItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Utilities.call(SummaryActivity.this, "021" + solberiaTel.getTel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialogView.addView(telItem);
                }
                alertDialogBuilder.setView(dialogView).setCancelable(true);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }
}
