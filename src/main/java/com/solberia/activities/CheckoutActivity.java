/*
 * Shows the result of a purchase after the user returns from checkout or from an online bank
 * payment, then loads and displays the order's details. onCreate reads the cart id and payment
 * outcome from the launch intent, either from a data URI or from plain extras, and records
 * purchase attributes through BatchHelper. On a failed payment it fetches the online payment
 * sources and builds a selectable list; tapping the pay button opens the chosen bank page in a
 * browser. It always requests the checkout info, fills the summary views and cart list, and
 * colours a four-step order progress bar. Leaving the screen by finishing it opens a store review
 * page.
 */
package com.solberia.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.adapters.CartReviewAdapter;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.models.DTOCartItem;
import com.solberia.models.DTOCheckoutInfo;
import com.solberia.models.DTOOnlinePaymentInfo;
import com.solberia.models.SolberiaTel;
import com.solberia.models.User;
import com.solberia.utilities.Util;
import com.solberia.views.ExpandableHeightListView;
import com.solberia.views.ToggleButtonGroupTableLayout;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.batch.BatchHelper;
import com.solberia.xei.webservice.VolleyHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Show buy results.
 */
public class CheckoutActivity extends BaseActivity {
    /**
     * Request object kept as a field for the checkout summary; it is created and fired once in
     * onCreate.
     */
    private GApiRequest<DTOCheckoutInfo> checkOutInfoRequest;
    private Button contactButton;
    /**
     * Only created when the payment failed, to list the online payment sources the user can retry
     * with.
     */
    private GApiRequest<ArrayList<DTOOnlinePaymentInfo>> getOnlinePaymentInfo;
    /**
     * cartId and paymentVal start empty and are overwritten in onCreate from the intent; basketId
     * is read unchanged from the "basketId" extra.
     */
    private String basketId, cartId = "", paymentVal = "";
    private List<SolberiaTel> solberiaTels;
    /**
     * Payment source the user picked from the generated list; 0 means nothing has been picked yet,
     * and the pay button refuses to continue while it stays 0.
     */
    protected int userOnlinePaymentModeSourceId = 0;
    private ScrollView scrollView;
    /**
     * Coloured bars of the four-step progress indicator; each is paired with one of the status
     * labels below and both turn green together.
     */
    private View orderConfirmStatusLine, payStatusLine, processStatusLine,
            sendStatusLine;
    private TextView cartNumber, payable, payStatus, orderStatus, reciever,
            address, sendMethod, trackMessage, orderConfirmStatusLabel,
            payStatusLabel, sendStatusLabel, processStatusLabel,
            paymentSuccessStatus, paymentFailStatus;
    private ExpandableHeightListView cartItemList;
    /**
     * Backing list owned by checkoutItemAdapter; it is refilled in place so the adapter keeps
     * pointing at the same instance.
     */
    private ArrayList<DTOCartItem> dTOCartItem;
    private CartReviewAdapter checkoutItemAdapter;
    private CardView paymentFailLayout;
    /**
     * Looked up only in the failed-payment branch, so getOnlinePaymentModes may only run after
     * that branch has assigned it.
     */
    private ToggleButtonGroupTableLayout paymentModes;

    /**
     * Nothing to do here: both requests for this screen are started from onCreate.
     */
    @Override
    public void makeApiRequests() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only leaving the screen asks for a review; the bank page, the dialler or a rotation
        // pause it without opening the store.
        if (!isFinishing()) {
            return;
        }
        // Store builds go to the store's own review page, any other install goes to the
        // alternative comment page.
        if (Utilities.isAppDownloadedFromPlayStore(this)) {
            Util.openStorePage2(CheckoutActivity.this);
        } else {
            Util.goToBazaarCommentPage(CheckoutActivity.this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeWithNavSide();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView and before any of the inherited toolbar fields are
        // touched.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);

        // Sets up the inherited toolbar; toggleBtn and backButton used next belong to BaseActivity
        // and are only ready after this call.
        toolbarAction("checkoutActivity");
        toggleBtn.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        // The layout may lack this view, hence the null check before wiring it.
        ImageView backBtn = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_backButton);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Back goes to an existing MainActivity by clearing everything above it,
                    // instead of returning to the checkout steps behind this screen.
                    Intent i = new Intent(CheckoutActivity.this,
                            MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            });

        }

        // May be null when the extra is absent; it is still passed, encoded, into the checkout
        // info query.
        basketId = getIntent().getStringExtra("basketId");


        scrollView = (ScrollView) findViewById(R.id.checkout_scroll);
        // Posting defers the scroll until after the first layout pass, when the scroll view can
        // actually move to the top.
        new Handler().post(new Runnable() {
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        String returnUrl = null;
        try {
            // With no data URI, getData() is null and this line throws, so control goes to the
            // extras fallback below. The trailing "&" ensures the last parameter also ends in an
            // "&" that the searches below can find.
            returnUrl = getIntent().getData().toString().toLowerCase() + "&";
            // Example: for a query ending "dkc=12&val=true", returnUrl ends "dkc=12&val=true&";
            // the substring from dkcIndex is "dkc=12&val=true&", the "&" is at 6, so cartId
            // becomes substring(dkcIndex+4, dkcIndex+6) = "12". Because of the lower-casing, the
            // cart id is lower case too.
            int dkcIndex = returnUrl.lastIndexOf("dkc=");
            int afterdkcIndex = returnUrl.substring(dkcIndex).indexOf("&");
            cartId = returnUrl.substring(dkcIndex + 4, dkcIndex + afterdkcIndex);

            // Same technique: "val=true&" has its "&" at 8, giving "true". A missing "dkc=" or
            // "val=" gives index -1, substring(-1) throws, and the fallback runs.
            int valIndex = returnUrl.lastIndexOf("val=");
            int aftervalIndex = returnUrl.substring(valIndex).indexOf("&");

            paymentVal = returnUrl.substring(valIndex + 4, valIndex + aftervalIndex);


        }
        catch (Exception e) {
            // Fallback for launches with extras instead of a return URI; cartId stays null if the
            // "dkc" extra is missing.
            cartId = getIntent().getStringExtra("dkc");

            try {
                // A missing "val" extra defaults to true, so a plain launch counts as a successful
                // payment; the string is "true" or "false".
                paymentVal = String.valueOf(getIntent().getBooleanExtra("val", true));
            } catch (Exception ex) {
                paymentVal = "false";
            }

        }

        // returnUrl is assigned before any parsing, so this is true whenever the intent carried a
        // data URI, even if parsing it later failed.
        if (returnUrl != null)
            BatchHelper.setAttribute("last_purchase_onlinepayment", true);
        else
            BatchHelper.setAttribute("last_purchase_onlinepayment", false);

        paymentSuccessStatus = (TextView) findViewById(R.id.payment_success_msg);

        // The comparison ignores case, so "false" in any casing marks a failed payment; any other
        // value, including an empty string, is treated as success.
        if (paymentVal.equalsIgnoreCase("false")) { //paymentVal Determine the payment status(false & true)
            BatchHelper.setAttribute("last_purchase_paymentstatus", false);

            // These views are only looked up here; on a successful payment they stay null and keep
            // their layout visibility.
            paymentFailStatus = (TextView) findViewById(R.id.payment_fail_msg);
            paymentFailLayout = (CardView) findViewById(R.id.internet_payment_ly);

            paymentFailStatus.setVisibility(View.VISIBLE);
            paymentFailLayout.setVisibility(View.VISIBLE);
            paymentSuccessStatus.setVisibility(View.GONE);

            paymentModes = (ToggleButtonGroupTableLayout) findViewById(R.id.payment_modes);
            getOnlinePaymentInfo = new GApiRequest<>();
            getOnlinePaymentInfo.GApiCall(this, "Cart/GetOnlinePaymentInfo",
                    new GApiRequest.GWebListener<ArrayList<DTOOnlinePaymentInfo>>() {
                        @Override
                        public void onResponce(ArrayList<DTOOnlinePaymentInfo> onlinePayments) {
                            // A null list is ignored and onError does nothing, so the list stays
                            // empty and the pay button keeps showing the "choose a method" toast.
                            if (onlinePayments == null)
                                return;
                            getOnlinePaymentModes(onlinePayments);
                        }

                        @Override
                        public void onError(String message) {
                        }
                    }, Request.Method.GET, new TypeToken<GApiResponse<ArrayList<DTOOnlinePaymentInfo>>>() {
                    }.getType(), null, null);


            Button paymentBtn = (Button) findViewById(R.id.paymentg_complete_btn);
            paymentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 is the initial value and is only replaced when a row built by
                    // getOnlinePaymentModes is tapped.
                    if (userOnlinePaymentModeSourceId == 0) {
                        Toast.makeText(CheckoutActivity.this, getString(R.string.error_null_online_payment_method), Toast.LENGTH_SHORT).show();
                    } else {
                        // The bank page URL carries the chosen source id, the URL-encoded cart id,
                        // the logged-in user's token and the clientId stored in prefs (empty if
                        // none).
                        String url = "https://www.shop.example/waiting/bank-" + userOnlinePaymentModeSourceId
                                + "/ps-1/dkc-" + Uri.encode(cartId) + "/ver-2"
                                + "?Token=" + User.getLoginResult().getGuid() + "&ClientId=" + BaseActivity.prefs.getString("clientId", "");

                        // ACTION_VIEW hands the URL to a browser; this screen pauses but does not
                        // finish, so onPause does not open the store.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        CheckoutActivity.this.startActivity(i);

                    }

                }
            });


        } else {
            // Only the success attribute is recorded here; the payment source list and pay button
            // are not set up on this path.
            BatchHelper.setAttribute("last_purchase_paymentstatus", true);
        }

        cartItemList = (ExpandableHeightListView) findViewById(R.id.cart_items_lis);
        // Expanded mode lets the list grow to its full height inside the outer ScrollView instead
        // of scrolling on its own.
        cartItemList.setExpanded(true);

        dTOCartItem = new ArrayList<DTOCartItem>();
        checkoutItemAdapter = new CartReviewAdapter(this, dTOCartItem);
        cartItemList.setAdapter(checkoutItemAdapter);

        cartNumber = (TextView) findViewById(R.id.cart_number);
        payable = (TextView) findViewById(R.id.total_payable);
        payStatus = (TextView) findViewById(R.id.pay_status);
        orderStatus = (TextView) findViewById(R.id.order_status);
        reciever = (TextView) findViewById(R.id.order_reciever);
        address = (TextView) findViewById(R.id.reciever_adrs);
        sendMethod = (TextView) findViewById(R.id.send_method);

        orderConfirmStatusLabel = (TextView) findViewById(R.id.order_confirm);
        orderConfirmStatusLine = (View) findViewById(R.id.order_confirm_line);
        payStatusLabel = (TextView) findViewById(R.id.pay);
        payStatusLine = (View) findViewById(R.id.pay_line);
        processStatusLabel = (TextView) findViewById(R.id.process);
        processStatusLine = (View) findViewById(R.id.process_line);
        sendStatusLabel = (TextView) findViewById(R.id.send);
        sendStatusLine = (View) findViewById(R.id.send_line);
        trackMessage = (TextView) findViewById(R.id.order_status_msg);

        checkOutInfoRequest = new GApiRequest<>();
        // Both ids are URI-encoded because they come from the intent and are placed straight into
        // the query string.
        checkOutInfoRequest.GApiCall(this, "Cart/GetCheckoutInfo" + "?cartId=" + Uri.encode(cartId) + "&basketId=" + Uri.encode(basketId),
                new GApiRequest.GWebListener<DTOCheckoutInfo>() {

                    @Override
                    public void onResponce(DTOCheckoutInfo dTOCheckoutInfo) {
                        if (dTOCheckoutInfo == null)
                            return;

                        Framework.getInstance().getMultiTypefaceHelper().performTypeface(cartNumber, dTOCheckoutInfo.getCartIdTitle());


                        // The payable amount is divided by 10 before formatting, then the currency
                        // string resource is appended.
                        payable.setText(new StringBuilder().append(Util.formatPrice((dTOCheckoutInfo.getPayabl() / 10) + "") + getString(R.string.tooman)));
                        // The leading space separates each value from the label next to it in the
                        // layout; the address alone has none.
                        payStatus.setText(" " + dTOCheckoutInfo.getPayStatusTitle());
                        orderStatus.setText(" " + dTOCheckoutInfo.getOrderStatusTitle());
                        reciever.setText(" " + dTOCheckoutInfo.getRecipient().getFullName());
                        address.setText(dTOCheckoutInfo.getRecipient().getAddress());
                        sendMethod.setText(" " + dTOCheckoutInfo.getSubmitTypeTitle());

                        Calendar cal = Calendar.getInstance(); // current date and time

                        BatchHelper.setAttribute("last_purchase_price", dTOCheckoutInfo.getPayabl());
                        BatchHelper.setAttribute("last_purchase_date", cal.getTime());

                        // Scroll back to the top again, since filling the views and the list can
                        // change the content height after the first scroll.
                        new Handler().post(new Runnable() {
                            public void run() {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });


                        // The list is refilled only when the response has items; clear-then-addAll
                        // keeps the adapter's own list instance, and notifyDataSetChanged redraws
                        // it.
                        if (dTOCheckoutInfo.getCartInfo().getCartItems() != null) {
                            dTOCartItem.clear();
                            dTOCartItem.addAll(dTOCheckoutInfo.getCartInfo().getCartItems());
                            checkoutItemAdapter.notifyDataSetChanged();

                            try {
                                // setTag is called once per item that has a main category title;
                                // any exception while reading the metadata stops the loop and is
                                // only logged.
                                for (DTOCartItem cartItem : dTOCartItem) {
                                    if (cartItem.getMetaData() != null && cartItem.getMetaData().getMainCategoryTitle() != null) {
                                        BatchHelper.setTag("purchased_category", cartItem.getMetaData().getMainCategoryTitle());
                                    }
                                }
                            } catch (Exception c) {
                                Log.e("purchased_category", c.getMessage());
                            }

                            BatchHelper.setAttribute("last_purchase_itemcount", dTOCartItem.size());

                        }


                        // The progress bar fills cumulatively: waiting-for-payment or unconfirmed
                        // colours one step, warehouse states two, "Invoiced" three, and
                        // "InSentQueue" or "Sent" all four. Any other status, or a cart without an
                        // order, leaves all steps in their layout colours.
                        if (dTOCheckoutInfo.isCartHaveOrder()) {

                            if (dTOCheckoutInfo.getOrderStatus().equals("WaitingForUserPayment") || dTOCheckoutInfo.getOrderStatus().equals("UnconfirmedByAccountancy")) {
                                orderConfirmStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                orderConfirmStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));

                            } else if (dTOCheckoutInfo.getOrderStatus().equals("InWarehouseProcess") || dTOCheckoutInfo.getOrderStatus().equals("InWarehouse")) {
                                orderConfirmStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                orderConfirmStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                payStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                payStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));

                            } else if (dTOCheckoutInfo.getOrderStatus().equals("Invoiced")) {
                                orderConfirmStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                orderConfirmStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                payStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                payStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                processStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                processStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));

                            } else if (dTOCheckoutInfo.getOrderStatus().equals("InSentQueue")) {
                                orderConfirmStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                orderConfirmStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                payStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                payStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                processStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                processStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                sendStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                sendStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));

                            } else if (dTOCheckoutInfo.getOrderStatus().equals("Sent")) {
                                orderConfirmStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                orderConfirmStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                payStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                payStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                processStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                processStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));
                                sendStatusLabel.setTextColor(getResources().getColor(R.color.solberia_green_light));
                                sendStatusLine.setBackgroundColor(getResources().getColor(R.color.solberia_green_light));

                            }
                        }

                        // Set whether or not the cart has an order.
                        trackMessage.setText(dTOCheckoutInfo.getTrackStatusMessage());
                    }

                    @Override
                    public void onError(String message) {

                    }

                }, Request.Method.GET, new TypeToken<GApiResponse<DTOCheckoutInfo>>() {
                }.getType(), null, null);


        // If the lookup throws, solberiaTels stays null and the contact button does nothing.
        try {
            // Any failure reading the stored API information is only printed; the numbers are
            // fetched once here, not when the button is tapped.
            solberiaTels = ApiInformationKeeper.getInstance().getApiInformation()
                    .getSolberiaTels();
        } catch (Exception e) {
            e.printStackTrace();
        }

        contactButton = (Button) findViewById(R.id.contact_btn);
        contactButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (solberiaTels != null)
                    phoneOnClick(solberiaTels);
            }
        });


    }


    /**
     * Rebuilds the payment source list from scratch: each entry becomes its own TableRow holding
     * one 48dp-high bordered RelativeLayout, with the icon on the right and the title to its left.
     * Tapping an entry stores its source id for the pay button and passes the view to the group's
     * onClick2.
     */
    public void getOnlinePaymentModes(ArrayList<DTOOnlinePaymentInfo> onlinePayments) {
        // Clearing first keeps a repeated response from adding duplicate rows.
        paymentModes.removeAllViews();
        for (int i = 0; i < onlinePayments.size(); i++) {
            final DTOOnlinePaymentInfo userPaymentMode = onlinePayments.get(i);
            TableRow rw = new TableRow(this);
            rw.setGravity(Gravity.RIGHT);

            RelativeLayout modeLayout = new RelativeLayout(this);
            modeLayout.setGravity(Gravity.CENTER);
            int heigh = Utilities.convertDpToPx(this, 48);

            // setBackground only exists from API 16, so older devices use the older
            // setBackgroundDrawable call.
            if (Util.getApiLevel() < 16)
                modeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.adrs_null_tick_border));
            else
                modeLayout.setBackground(getResources().getDrawable(R.drawable.adrs_null_tick_border));

            RelativeLayout.LayoutParams iconParams =
                    new RelativeLayout.LayoutParams(Utilities.convertDpToPx(this, 24),
                            Utilities.convertDpToPx(this, 24));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL,
                    RelativeLayout.TRUE);
            // The left margin keeps 16dp between the icon and the title placed to its left.
            iconParams.setMargins(Utilities.convertDpToPx(this, 16), 0, 0, 0);

            NetworkImageView icon = new NetworkImageView(this);
            icon.setImageUrl(userPaymentMode.getIconPath(), VolleyHelper.getImageLoaderWithMemoryCache());
            // The icon needs an id so the title can be laid out LEFT_OF it; for example, source id
            // 3 gives view id 300.
            icon.setId(userPaymentMode.getPaymentSourceId() * 100);

            modeLayout.addView(icon, iconParams);

            RelativeLayout.LayoutParams wrbParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            wrbParams.addRule(RelativeLayout.LEFT_OF, icon.getId());
            wrbParams.addRule(RelativeLayout.CENTER_VERTICAL,
                    RelativeLayout.TRUE);

            CheckedTextView wrb = new CheckedTextView(this);
            wrb.setTypeface(AppController.getInstance().iran);
            wrb.setText(userPaymentMode.getTitle());
            wrb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            wrb.setTextColor(getResources().getColor(R.color.solberia_black_light));
            wrb.setGravity(Gravity.CENTER);

            modeLayout.addView(wrb, wrbParams);

            modeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener captures this row's DTO, so each row stores its own source id
                    // no matter which row was built last.
                    userOnlinePaymentModeSourceId = userPaymentMode.getPaymentSourceId();
                    ((ToggleButtonGroupTableLayout) paymentModes).onClick2(v);
                }
            });
            rw.addView(modeLayout, ViewGroup.LayoutParams.MATCH_PARENT, heigh);
            paymentModes.addView(rw);
        }


    }

    // call number picker dialog
    private void phoneOnClick(final List<SolberiaTel> solberiaTels) {

        // One number is dialled directly, several open a chooser dialog, and an empty list does
        // nothing.
        if (solberiaTels.size() == 1) {
            try {
                // The number is dialled with "021" prepended and no separator; failures are only
                // printed.
                Utilities.call(CheckoutActivity.this,
                        "021" + solberiaTels.get(0).getTel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (solberiaTels.size() > 1) {
            // Each number gets its own row inflated into the dialog layout, 48dp high with an 8dp
            // bottom margin.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    CheckoutActivity.this);

            LayoutInflater inflater = getLayoutInflater();
            LinearLayout dialogView = (LinearLayout) inflater.inflate(
                    R.layout.solberia_tel_chooser_dialog_layout, null);
            LinearLayout telItem;
            for (final SolberiaTel solberiaTel : solberiaTels) {
                telItem = (LinearLayout) inflater.inflate(
                        R.layout.solberia_tel_item_layout, dialogView, false);
                // set params
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utilities.convertDpToPx(CheckoutActivity.this, 48));
                params.bottomMargin = Utilities.convertDpToPx(
                        CheckoutActivity.this, 8);
                telItem.setLayoutParams(params);
                // text views
                TextView telNumber = (TextView) telItem
                        .findViewById(R.id.tel_number);
                TextView telTitle = (TextView) telItem
                        .findViewById(R.id.tel_title);
                // set text views data
                telNumber.setText("021-" + solberiaTel.getTel());
                telTitle.setText(solberiaTel.getTitle());
                // listener
                telItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Each row captures its own SolberiaTel, so tapping it dials that
                            // entry's number.
                            Utilities.call(CheckoutActivity.this,
                                    "021" + solberiaTel.getTel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // add tel item
                dialogView.addView(telItem);
            }
            // Setup dialog
            alertDialogBuilder.setView(dialogView).setCancelable(true);
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, so onPause will see isFinishing() and open
        // the review page; MainActivity is then brought to the front with the activities above it
        // cleared.
        super.onBackPressed();
        Intent i = new Intent(CheckoutActivity.this,
                MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }


}
