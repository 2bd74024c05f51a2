/*
 * Turns a chosen payment method, bank gateway and payable total into one payment flow and reports
 * failures to an OnPaymentCompleteListener. init() picks the route from the total, the method's
 * English title and whether the page is checkout or summary. Checkout routes first save the
 * payment on the server and then open a bank page, a web view, the mobile gateway flow or the
 * summary screen. Summary routes open the bank page directly or ask for a gateway ticket. The
 * mobile gateway's result comes back through onResultActivity, which the host must forward.
 */
package com.solberia.purchase.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.WebViewActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.DTOSaveMPGPaymentResult;
import com.solberia.models.OpenCart;
import com.solberia.models.User;
import com.solberia.purchase.PurchaseBaseFragment;
import com.solberia.purchase.checkout.digipay.TicketHelper;
import com.solberia.purchase.checkout.digipay.TicketHelperDigipay;
import com.solberia.purchase.checkout.digipay.TicketListener;
import com.solberia.purchase.checkout.model.server.savepayment.SavePaymentResponse;
import com.solberia.purchase.payment.methods.CheckoutGateWayInfo;
import com.solberia.purchase.payment.methods.CheckoutMpgGatewayView;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.purchase.payment.methods.PaymentInterface;
import com.solberia.purchase.summary.SummaryActivity;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Utilities;
import com.solberia.xei.webservice.WebApi;

import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.common.PaymentResponse;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;

public class PaymentHandler {
    /**
     * Zero means a free order and takes the "ZeroPrice" route; any other value requires
     * mPaymentMethod, and it is multiplied by 10 for the mobile gateway amount.
     */
    private long mTotalPayable;
    private CheckoutUserPaymentMethods mPaymentMethod;
    private CheckoutGateWayInfo mGateWayInfo;
    private Context mContext;
    private Activity mActivity;
    private String mCartId;
    private String mPage;
    /**
     * Set only after the gateway token arrives, and then sent as the mobile gateway's basket id.
     */
    private String mDigiOrderId;
    /**
     * Created only in init(), so the second constructor leaves it null until init() is called, and
     * initDigipaApi depends on it.
     */
    private TicketHelper ticketHelper;
    /**
     * When set, results are requested through this fragment and PaymentInterface is looked up on
     * its activity; the second constructor leaves it null, so mActivity is used.
     */
    private PurchaseBaseFragment mFragment;

    private OnPaymentCompleteListener mPaymentListener;

    /**
     * Runs init() at once, so the listener may receive an error before the constructor returns.
     */
    public PaymentHandler(String page, long totalPayable, CheckoutUserPaymentMethods paymentMethod, CheckoutGateWayInfo gateWayInfo,
                          Context context, Activity activity, OnPaymentCompleteListener paymentListener, String cartId,
                          PurchaseBaseFragment fragment) {
        mPage = page;
        mTotalPayable = totalPayable;
        mPaymentMethod = paymentMethod;
        mGateWayInfo = gateWayInfo;
        mContext = context;
        mActivity = activity;
        mPaymentListener = paymentListener;
        mCartId = cartId;
        mFragment = fragment;
        init();
    }

    /**
     * Only stores the values; no routing happens and ticketHelper stays null until init() is
     * called.
     */
    public PaymentHandler(String page, long totalPayable, CheckoutUserPaymentMethods paymentMethod, CheckoutGateWayInfo gateWayInfo,
                          Context context, Activity activity, OnPaymentCompleteListener paymentListener, String cartId,
                          boolean init) {
        mPage = page;
        mTotalPayable = totalPayable;
        mPaymentMethod = paymentMethod;
        mGateWayInfo = gateWayInfo;
        mContext = context;
        mActivity = activity;
        mPaymentListener = paymentListener;
        mCartId = cartId;
    }

    /**
     * Example: total 5000 with an "InternetCash" method on the checkout page goes to handleIPG.
     * Total 0 on the summary page goes to handleIPGInWeb, which reports an error unless both the
     * method and the gateway are set.
     */
    public void init() {
        ticketHelper = new TicketHelperDigipay();

        // This null check comes first, so every later getEnTitle() call with a nonzero total sees
        // a non-null method.
        if (mTotalPayable != 0 && mPaymentMethod == null) {
            mPaymentListener.onPaymentError(mContext.getResources().getString(R.string.error_null_payment_method));
        } else if (mTotalPayable != 0 && mPaymentMethod.getEnTitle().equalsIgnoreCase("InternetCash")
                && mGateWayInfo == null) {
            mPaymentListener.onPaymentError(mContext.getResources().getString(R.string.error_null_online_payment_method));
        } else if (mTotalPayable != 0 && mPaymentMethod.getEnTitle().equalsIgnoreCase("MPG")) {
            handleMPG();
        } else if (mTotalPayable != 0 && mPaymentMethod.getEnTitle().equalsIgnoreCase("InternetCash")) {
            // Page names are compared to the enum names without case; any other page, such as
            // orderHistory, does nothing here.
            if (mPage.equalsIgnoreCase(PaymentPageEnum.summary.name())) {
                if (mGateWayInfo != null && mGateWayInfo.isMpg()) {
                    try {
                        // mCartId must be decimal text; a value such as "12a" throws, and after
                        // the stack trace no listener call or navigation follows.
                        int cartId = Integer.valueOf(mCartId);
                        initDigipaApi(mGateWayInfo.getId(), cartId, false);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    handleIPGInWeb();
                }
            } else if (mPage.equalsIgnoreCase(PaymentPageEnum.checkout.name())) {
                handleIPG();
            }
        } else if (mTotalPayable != 0 && mPaymentMethod.getEnTitle().equalsIgnoreCase("COD")) {
            // Cash on delivery is refused on the summary page but saved normally on checkout.
            if (mPage.equalsIgnoreCase(PaymentPageEnum.summary.name())) {
                mPaymentListener.onPaymentError(mContext.getResources().getString(R.string.error_select_payment_way));
            } else if (mPage.equalsIgnoreCase(PaymentPageEnum.checkout.name())) {
                handleIPG();
            }
        } else {
            // Reached with a zero total, or with a nonzero total whose method title matches none
            // of the cases above.
            if (mPage.equalsIgnoreCase(PaymentPageEnum.summary.name())) {
                handleIPGInWeb();
            } else if (mPage.equalsIgnoreCase(PaymentPageEnum.checkout.name())) {
                handleIPG();
            }
        }
    }

    /**
     * Opens the bank waiting page for the gateway, method and mCartId in a Chrome custom tab,
     * passing the login GUID and the stored client id in the query.
     */
    private void handleIPGInWeb() {
        if (mPaymentMethod != null && mGateWayInfo != null) {
            SharedPreferences loginPrefs = mContext.getSharedPreferences("LoginPrefsFile",
                    Context.MODE_PRIVATE);
            // An empty string is sent when no client id was stored.
            String clientId = loginPrefs.getString("clientId", "");
            String url = "https://www.shop.example/waiting/bank-" + mGateWayInfo.getId() + "/ps-" + mPaymentMethod.getId() +
                    "/dkc-" + mCartId+"/ver-2" +
                    "?Token=" + User.getLoginResult().getGuid() + "&ClientId=" +clientId;
            Utilities.openChromeCustomTabs(mActivity, url);
            // The current screen is closed once the tab is launched, so the flow leaves this
            // activity.
            mActivity.finish();
        } else {
            mPaymentListener.onPaymentError("خظا رخ داد! لطفا دوباره تلاش کنید.");
        }
    }

    private void handleMPG() {
        // An absent or empty mobile gateway list ends the flow with an error and no request.
        if (mPaymentMethod.getMpgInfo() == null || mPaymentMethod.getMpgInfo().size() == 0) {
            mPaymentListener.onPaymentError("خطا رخ داد! لطفا دوباره تلاش کنید");
            return;
        }

        // Only the first mobile gateway entry is used, even when several are listed.
        CheckoutMpgGatewayView mobilePaymentInfo = mPaymentMethod.getMpgInfo().get(0);

        // First call: record a partial result for the method id (sent as text) and this gateway
        // entry; the token is requested only when this passes every check below.
        WebApi.makeSaveMPGPaymentPartialResult(mPaymentMethod.getId() + "",
                mobilePaymentInfo.getId(), new GApiRequest.GWebListener<DTOSaveMPGPaymentResult>() {
            @Override
            public void onResponce(DTOSaveMPGPaymentResult result) {
                if (result == null) {
                    mPaymentListener.onPaymentError("پاسخی دریافت نشد");
                } else if (result.isInvalidVoucher()) {
                    mPaymentListener.onPaymentError(mContext.getResources().getString(R.string.voucher_disabled));
                } else if (result.isInvalidGift()) {
                    mPaymentListener.onPaymentError(result.getValidateGiftMessage());
                } else if (result.isReservationProblem()) {
                    mPaymentListener.onPaymentError(mContext.getResources()
                            .getString(R.string.cart_problem_dialog_message));
                } else {
                    // Second call, made only after the save succeeded: fetch a token for the
                    // mobile gateway screen.
                    WebApi.makeGetGaltelinToken(new GApiRequest.GWebListener<String>() {
                        @Override
                        public void onResponce(String token) {

                            if (token == null) {
                                mPaymentListener.onPaymentError("خطا رخ داد! لطفا دوباره تلاش کنید");
                                return;
                            }
                            // The token is written onto the shared gateway entry as well as passed
                            // in the intent.
                            mobilePaymentInfo.setPaymentToken(token);
                            mDigiOrderId = result.getDigiOrderId();

                            // The callback gets three query values: app version name, client id
                            // (empty if unset) and an agent string built from version code and
                            // device id.
                            StringBuilder callBackUrlBuilder = new StringBuilder();
                            callBackUrlBuilder.append(mobilePaymentInfo.getCallbackUrl());
                            callBackUrlBuilder.append("?ApplicationVersion=");
                            callBackUrlBuilder.append(Util.getAppVersionName(AppController.getInstance()) + "");
                            callBackUrlBuilder.append("&clientId=");
                            callBackUrlBuilder.append(AppController
                                    .getInstance()
                                    .getSharedPreferences("LoginPrefsFile",
                                            Context.MODE_PRIVATE)
                                    .getString("clientId", ""));
                            callBackUrlBuilder.append("&agent=");
                            callBackUrlBuilder.append("MobileApp/Android/" +
                                    "v-" + Util.getAppVersion(AppController.getInstance()) +
                                    "/" + Util.getDeviceId());

                            // The gateway counts in rials, the payable total is in tomans.
                            Intent intent = new Intent(mActivity, ActMain.class);
                            intent.putExtra(Const.MERCHANT_TOKEN, token);
                            intent.putExtra(Const.MERCHANT_CALL_BACK_URL, callBackUrlBuilder.toString());
                            // Example: a total of 25000 is sent as the long 250000.
                            intent.putExtra(Const.MERCHANT_AMOUNT, mTotalPayable * 10);
                            intent.putExtra(Const.MERCHANT_BASKET_ID, mDigiOrderId);
                            intent.putExtra(Const.MERCHANT_USER_PHONE,
                                    User.getLoginResult().getPersonInfo().getMobilePhoneNo());
                            // The result is delivered to the fragment when present, else to the
                            // activity; either one must pass it on to onResultActivity.
                            if (mFragment != null)
                                mFragment.startActivityForResult(intent, Const.REQUEST.HP_PAY_REQUEST_CODE);
                            else
                                mActivity.startActivityForResult(intent, Const.REQUEST.HP_PAY_REQUEST_CODE);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            mPaymentListener.onPaymentError("" + errorMessage);
                        }
                    }).send();
                }
            }

            @Override
            public void onError(String errorMessage) {
                mPaymentListener.onPaymentError("" + errorMessage);
            }
        }).send();
    }

    /**
     * Saves the chosen payment on the server, then moves on according to the response flags.
     */
    private void handleIPG() {
        // The gateway id is sent only for InternetCash with a nonzero total; otherwise 0.
        int paymentId = 0;
        if (mTotalPayable != 0 && mPaymentMethod.getEnTitle().equalsIgnoreCase("InternetCash")) {
            paymentId = mGateWayInfo.getId();
        }

        String paymentType;
        // A free order is saved as "ZeroPrice" without reading mPaymentMethod, which may be null
        // here.
        if (mTotalPayable == 0) {
            paymentType = "ZeroPrice";
        } else {
            paymentType = mPaymentMethod.getId() + "";
        }

        WebApi.makeSavePayment(paymentType, paymentId,
                new GApiRequest.GWebListener<SavePaymentResponse>() {
            @Override
            public void onResponce(SavePaymentResponse result) {

                if (result == null) {
                    mPaymentListener.onPaymentError("پاسخی دریافت نشد");
                } else if (result.isInvalidVoucher()) {
                    mPaymentListener.onPaymentError(mContext.getResources().getString(R.string.voucher_disabled));
                } else if (result.isInvalidGift()) {
                    mPaymentListener.onPaymentError(result.getValidateGiftMessage());

                } else if (result.isReservaionProblem()) {
                    mPaymentListener.onPaymentError(mContext.getResources().getString(R.string.cart_problem_dialog_message));

                } else {
                    // A free order goes straight to the summary screen.
                    if (mTotalPayable == 0) {
                        handleCOD();
                    } else {

                        if (mPaymentMethod.getEnTitle().equalsIgnoreCase("InternetCash")) {
                            if (mGateWayInfo != null && mGateWayInfo.isMpg()) {
                                // This path uses the open cart's id, not the mCartId string passed
                                // in.
                                int cartId = OpenCart.getOpenCart().getCartId();
                                initDigipaApi(mGateWayInfo.getId(), cartId, true);
                                // Returning here means the force-remove step below is skipped for
                                // the ticket route.
                                return;
                            } else {
                                // redirectToBank takes precedence over openInWebView; with neither
                                // flag set, InternetCash starts no navigation.
                                if (result.isRedirectToBank()) {
                                    SharedPreferences loginPrefs = mContext.getSharedPreferences("LoginPrefsFile",
                                            Context.MODE_PRIVATE);
                                    String clientId = loginPrefs.getString("clientId", "");
                                    String url = "https://www.shop.example/waiting/bank-" + mGateWayInfo.getId() + "/ps-" +
                                            mPaymentMethod.getId() + "/dkc-" + OpenCart.getOpenCart().getCartId() + "/ver-2" +
                                            "?ClientId=" + clientId +
                                            "&Token=" + User.getLoginResult().getGuid();
                                    Utilities.openChromeCustomTabs(mActivity, url);
                                    mActivity.finish();
                                } else if (result.isOpenInWebView()) {
                                    SharedPreferences loginPrefs = mContext.getSharedPreferences("LoginPrefsFile",
                                            Context.MODE_PRIVATE);
                                    String clientId = loginPrefs.getString("clientId", "");
                                    String url = "https://www.shop.example/waiting/bank-" + mGateWayInfo.getId() + "/ps-" +
                                            mPaymentMethod.getId() + "/dkc-" + OpenCart.getOpenCart().getCartId() + "/ver-2" +
                                            "?ClientId=" + clientId +
                                            "&Token=" + User.getLoginResult().getGuid();
                                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    mActivity.startActivity(intent);
                                    mActivity.finish();
                                }
                            }
                        } else {
                            handleCOD();
                        }

                        // Checked after navigation has started; it replaces the open cart with an
                        // empty one.
                        if (result.isForceRemoveCartSessions()) {
                            OpenCart.setOpenCart(new DTOOpenCart());
                        }
                    }
                }
            }
            @Override
            public void onError(String errorMessage) {
                mPaymentListener.onPaymentError("" + errorMessage);
            }
        }).send();
    }

    /**
     * Opens the summary for the open cart's id with "val" true and closes the current screen; used
     * for free orders, non-online methods and a finished mobile payment.
     */
    private void handleCOD() {
        Intent i = new Intent(mActivity, SummaryActivity.class);
        i.putExtra("dkc",OpenCart.getOpenCart().getCartId()+"");
        i.putExtra("val",true);
        mActivity.startActivity(i);
        mActivity.finish();
    }

    /**
     * Requests a ticket for the cart and bank. The host activity must implement PaymentInterface,
     * or the casts fail.
     */
    private void initDigipaApi(final int bankId, final int cartId, final boolean showCheckoutInError) {
        ticketHelper.ticket(String.valueOf(cartId), String.valueOf(bankId), new TicketListener() {
            @Override
            public void ticket(String ticket) {
                if (mFragment != null)
                    ((PaymentInterface) mFragment.getActivity()).loadDigipay(ticket, cartId);
                else
                    ((PaymentInterface) mActivity).loadDigipay(ticket, cartId);
            }

            @Override
            public void error(String s) {
                // True only from the checkout save path: a failure there opens the summary page
                // and closes the screen; from the summary page it only shows the message as a
                // toast.
                if (showCheckoutInError) {
                    if (mFragment != null) {
                        ((PaymentInterface) mFragment.getActivity()).loadSummaryPage(cartId, false);
                        mFragment.getActivity().finish();
                    } else {
                        ((PaymentInterface) mActivity).loadSummaryPage(cartId, false);
                        mActivity.finish();
                    }
                } else {
                    Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * The mobile gateway's answer: a payment done goes on to the summary, any other code is the
     * payment's error.
     */
    public void onResultActivity(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are left to other handlers.
        if (requestCode != Const.REQUEST.HP_PAY_REQUEST_CODE) {
            return;
        }
        // A missing intent gives code 0 and no payment data, which counts as failure below.
        int responseCode = intent == null ? 0 : intent.getIntExtra(Const.RESPONSE.HP_PAY_RESPONSE_CODE, 0);
        PaymentResponse payment = intent == null ? null
                : (PaymentResponse) intent.getSerializableExtra(Const.RESPONSE.RESPONSE_IPG_DATA);
        // Success needs all three: RESULT_OK, the done code and payment data in the intent.
        if (resultCode == Activity.RESULT_OK && responseCode == Const.RESPONSE.RESPONSE_PAYMENT_DONE && payment != null) {
            handleCOD();
        } else {
            mPaymentListener.onPaymentError(mContext.getResources().getString(R.string.payment_failed));
        }
    }

    /**
     * Only checkout and summary change routing in init().
     */
    public enum PaymentPageEnum {
        checkout,
        summary,
        orderHistory
    }

    /**
     * Failures arrive through onPaymentError as text from resources, the server or fixed strings.
     */
    public interface OnPaymentCompleteListener {
        void onPaymentSuccess();

        void onPaymentError(String msg);
    }
}
