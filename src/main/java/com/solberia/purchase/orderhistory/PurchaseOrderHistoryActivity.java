package com.solberia.purchase.orderhistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.purchase.checkout.digipay.TicketHelper;
import com.solberia.purchase.checkout.digipay.TicketHelperDigipay;
import com.solberia.purchase.orderhistory.adapter.PurchaseOrderHistoryAdapter;
import com.solberia.purchase.orderhistory.model.PurchaseOrderHistoryModel;
import com.solberia.purchase.payment.PaymentHandler;
import com.solberia.purchase.payment.methods.CheckoutGateWayInfo;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.purchase.payment.methods.PaymentInterface;
import com.solberia.purchase.summary.SummaryActivity;
import com.solberia.views.TextViewTypeFace;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.view.MaterialProgressWheel;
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
 * @link PurchaseOrderHistoryActivity is responsible for showing the Order history,
 * the app requests 7 records each time it asks for the data
 */
public class PurchaseOrderHistoryActivity extends BaseActivity implements PurchaseOrderHistoryContract.View, PurchaseOrderHistoryAdapter.OnOrderHistoryPaymentClick, PaymentInterface {
    /**
     * Number of records to be loaded
     */
    private static final int ITEMS_PER_PAGE = 7;
    /**
     * loading progressbar
     */
    private MaterialProgressWheel loading;
    /**
     * {@link RecyclerView} is responsible for show orders list
     */
    private RecyclerView mRecyclerView;
    /**
     * {@link RecyclerView.LayoutManager} Layout of the recyclerview
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Adapter of the order history adapter
     */
    private PurchaseOrderHistoryAdapter mOrderHistoryAdapter;
    /**
     * Model list from the API, to feed the adapter
     */
    private List<PurchaseOrderHistoryModel> mOrderHistoryModels = new ArrayList<>();
    /**
     * Presenter of this Activity
     */
    private PurchaseOrderHistoryContract.Presenter mPresenter;
    /**
     * Ticket  payment
     */
    private TicketHelper ticketHelper;
    /**
     * indicates that current page of API is called
     */
    private int pageIndex = 1;
    /**
     * Listening at scroll to load next items
     */
    private RecyclerView.OnScrollListener listener;
    /**
     * Item counts of the list used to detect reaching its end
     */
    private int totalItemCount, visibleItemCount, firstVisibleItem;
    /**
     * Holder of loading state
     */
    private boolean isloading;
    private DigiPay digipay;
    private PaymentHandler mPaymentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order_history);
        setUpView(null);
        mPresenter = new PurchaseOrderHistoryPresenter();
        mPresenter.attachView(this);
        // The first request asks for page 1; later pages come only from the scroll listener.
        mPresenter.getOrderHistory(pageIndex, ITEMS_PER_PAGE);
        ticketHelper = new TicketHelperDigipay();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes the presenter drop callbacks that arrive after the views are gone.
        mPresenter.detachView();
    }

    @Override
    public void setUpView(View view) {
        ImageButton backButton = (ImageButton) findViewById(R.id.tool_bar_submit_comment_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextViewTypeFace textView = (TextViewTypeFace) findViewById(R.id.tool_bar_submit_comment_title);
        textView.setText("سوابق سفارش");
        loading = (MaterialProgressWheel)findViewById(R.id.order_history_loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.purchase_order_history_recycler_view);
        mLayoutManager= new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds this same list instance, so rows are added by mutating it. Replacing
        // the list would leave the adapter showing stale rows.
        mOrderHistoryAdapter = new PurchaseOrderHistoryAdapter(this, this, this, mOrderHistoryModels);
        mRecyclerView.setAdapter(mOrderHistoryAdapter);
        listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = mLayoutManager.getItemCount();
                visibleItemCount = mLayoutManager.getChildCount();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItems = firstVisibleItem + visibleItemCount;
                // The next page is asked for when the last row is on screen and no request is
                // running. Scrolling fires many events, and without the isloading guard each one
                // would send a duplicate request for the same page.
                if ((visibleItems) == totalItemCount && !(isloading)) {
                    mPresenter.getOrderHistory(pageIndex, ITEMS_PER_PAGE);
                }
            }
        };
        mRecyclerView.addOnScrollListener(listener);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showProgressBar(boolean active) {
        if(active){
            loading.setVisibility(View.VISIBLE);
            // The paging guard is set here, so it depends on the presenter calling
            // showProgressBar(true) before each request and showProgressBar(false) after it.
            isLoadingData(true);
        }else{
            loading.setVisibility(View.GONE);
            isLoadingData(false);
        }
    }

    @Override
    public void onSuccessOrderHistoryLoaded(List<PurchaseOrderHistoryModel> orderHistoryModels) {
        // pageIndex advances only on success. It is the number of the next page to ask for.
        pageIndex++;
        mOrderHistoryModels.addAll(orderHistoryModels);
        mOrderHistoryAdapter.notifyDataSetChanged();
        // After page 2 of 7 items, 14 rows are expected. If 12 came back, 14 != 12 and paging
        // stops. An exactly full last page keeps the listener, so the next reply is empty: then 21
        // != 14 and paging stops.
        if(((pageIndex - 1) * ITEMS_PER_PAGE) != mOrderHistoryModels.size()){
            // less than a full page came back, so this was the last page:
            // remove onScrollListener(listener) of recycler view
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    @Override
    public void onErrorOrderHistoryLoaded(String error) {
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
        // After any error no further pages load while this screen is open.
        mRecyclerView.removeOnScrollListener(listener);
    }

    /**
     * Stores whether a page request is running
     * @param isLoad
     */
    public void isLoadingData(boolean isLoad){
        isloading = isLoad;
    }

    @Override
    public void onItemClick(PaymentHandler paymentHandler, String ticket, long orderID, CheckoutUserPaymentMethods checkoutUserPaymentMethods, CheckoutGateWayInfo checkoutGateWayInfo, String bankCode) {
        // The handler is kept so onActivityResult can pass results to it. A null handler starts
        // nothing.
        mPaymentHandler = paymentHandler;
        if(mPaymentHandler != null){
            mPaymentHandler.init();

        }
    }

    @Override
    public void loadDigipay(String ticket, int cartId) {
        // DigiPay success goes to server verification. Failure opens the summary as an invalid
        // payment.
        digipay = DigiPay.newPayment(this)
                .inputParams(ticket)
                .success(new DigiPay.SuccessCallback() {
                    @Override
                    public void onSuccess(PaymentResult paymentResult) {
                        verifyPayment(paymentResult, cartId);
                    }
                })
                .failure(new DigiPay.FailureCallback() {
                    @Override
                    public void onFail(SdkException exception, PaymentResult paymentResult) {
                        // Only the logging depends on the message. The summary page opens either
                        // way.
                        if(exception.getMessage() != null) {
                            Crashlytics.log(String.format("%d %s", exception.getCode(), exception.getMessage()));
                            Crashlytics.logException(new Throwable(String.format("%d %s order , history", exception.getCode(), exception.getMessage())));
                        }
                        // load summary page with invalid payment
                        loadSummaryPage(cartId, false);
                    }
                })
                .create();
        digipay.start();
    }

    /**
     * Verifing payment with the server, using the pay info returned by digipay
     * @param paymentResult info
     * @param cartId
     */
    private void verifyPayment(PaymentResult paymentResult, int cartId) {
        String payInfoString = paymentResult.getPayInfo();
        try {
            // getString throws when a key is missing, so any absent field ends up in the catch.
            // Then no request is sent and the summary page opens with an invalid payment.
            JSONObject jsonObject = new JSONObject(payInfoString);
            String providerId = jsonObject.getString("providerId");
            String trackingCode = jsonObject.getString("trackingCode");
            String result = "SUCCESS";
            String amount = jsonObject.getString("amount");
            String rrn = jsonObject.getString("rrn");
            HashMap<String, String> dataHashMap = new HashMap<String, String>();
            dataHashMap.put("providerId", providerId);
            dataHashMap.put("amount", amount);
            dataHashMap.put("trackingCode", trackingCode);
            dataHashMap.put("result", result);
            dataHashMap.put("rrn", rrn);
            WebApi.makeVerifyDigipay(dataHashMap, new GApiRequest.GWebListener<Boolean>() {
                @Override
                public void onResponce(Boolean response) {
                    if(response){
                        // load summary page with valid payment
                        loadSummaryPage(cartId, true);
                    } else {
                        // load summary page with invalid payment
                        loadSummaryPage(cartId, false);
                    }
                }

                @Override
                public void onError(String message) {
                    // load summary page with invalid payment
                    loadSummaryPage(cartId, false);

                }
            }).send();
        } catch (JSONException e) {
            // malformed pay info: nothing is verified
            loadSummaryPage(cartId, false);
        }
    }

    /**
     * Opens the summary page with the payment result and closes this screen
     * @param cartId
     * @param value
     */
    @Override
    public void loadSummaryPage(int cartId, boolean value){
        // SummaryActivity reads the cart id as a string under "dkc" and the payment result under
        // "val". finish() keeps this screen out of the back stack.
        Intent intent = new Intent(this, SummaryActivity.class);
        intent.putExtra("dkc", String.valueOf(cartId));
        intent.putExtra("val",value);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to whichever of DigiPay and the payment handler has been set, and it
        // may go to both.
        if(digipay != null) {
            digipay.checkForPaymentResult(requestCode, resultCode, data);
        }
        if(mPaymentHandler != null) {
            mPaymentHandler.onResultActivity(requestCode, resultCode, data);
        }
    }

}
