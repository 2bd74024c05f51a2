/*
 * Drives the payment step of cart checkout: it loads the cart's prices and the user's payment
 * modes from the server, lets the user apply or remove a voucher and a gift card, and submits the
 * chosen payment. Prices arrive from the server in a unit ten times the one shown, and every
 * on-screen total is computed by getTotalPayablePrice from payablePrice minus the voucher, gift
 * card and osm discounts held in fields. The voucher and gift card calls rewrite those discount
 * fields. The payment button leads either to the MPG flow, which saves the payment, fetches a
 * token and opens ActMain for a result, or to a save-payment call whose reply opens a bank page, a
 * web view or CheckoutActivity. The enableButton flag and the two in-flight flags for voucher and
 * gift card stop each action from running twice, and every path that rejects or fails restores the
 * payment button, spinner and label together.
 */
package com.solberia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.CheckoutActivity;
import com.solberia.activities.WebViewActivity;
import com.solberia.adapters.PaymentMethodExpandableAdabter;
import com.solberia.app.AppController;
import com.solberia.models.DTOGiftCard;
import com.solberia.models.DTOMobilePaymentInfo;
import com.solberia.models.DTOOnlinePaymentInfo;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.DTOPaymentInfo;
import com.solberia.models.DTOSaveMPGPaymentResult;
import com.solberia.models.DTOSavePaymentResult;
import com.solberia.models.DTOUserPaymentMode;
import com.solberia.models.DTOVoucher;
import com.solberia.models.OpenCart;
import com.solberia.models.User;
import com.solberia.utilities.Util;
import com.solberia.views.RtlSwitch;
import com.solberia.views.TextViewTypeFace;
import com.solberia.views.UserGuide.IShowcaseListener;
import com.solberia.views.UserGuide.MaterialShowcaseView;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.view.FloatingLabelEditText;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.reflect.TypeToken;

import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartPaymentStepFragment extends Fragment {
    private static final String TAG = CartPaymentStepFragment.class.getName();

    /**
     * Step indicator views for steps 2, 3 and 4, each with an image, a current-step title, a plain
     * title and a passed-step title; onResume chooses which of them shows, marking steps 2 and 3
     * as passed and step 4 as current.
     */
    private TextView currentTitleStep2;
    private TextView passTitleStep2;
    private TextView titleStep2;
    private TextView currentTitleStep3;
    private TextView passTitleStep3;
    private TextView titleStep3;
    private TextView currentTitleStep4;
    private TextView passTitleStep4;
    private TextView titleStep4;
    private ImageView imageStep2;
    private ImageView imageStep3;
    private ImageView imageStep4;
    private ScrollView scrollView;
    /**
     * Summary rows filled by getPaymentInfo; payable is also rewritten each time a voucher or gift
     * card is applied, removed or rejected, always from getTotalPayablePrice.
     */
    private TextView totalPrice, submitCost, payable, totalDiscount;
    private TextView voucherDiscountTextView, giftCardDiscountTextView, osmDiscountTextView;
    /**
     * Spinners shown while Cart/GetPaymentInfo is pending; the reply hides both whether it
     * succeeds or fails, and only a successful reply shows paymentLayout and internetPaymentLayout
     * in their place.
     */
    private RelativeLayout paymentLoading, internetPaymentLoading;
    private LinearLayout paymentLayout, internetPaymentLayout;
    private LinearLayout voucherDiscountLinearLayout, giftCardDiscountLinearLayout, osmDiscountLinearLayout;
    private ExpandableListView paymentMethods;
    private LinearLayout paymentBtn;
    private MaterialProgressWheel loading;
    private TextView btnTxt;
    private PaymentMethodExpandableAdabter paymentAdapter;
    /**
     * Group rows of the expandable list, one per payment mode from the payment info reply. This
     * list is passed to the adapter's constructor, and getPaymentInfo clears and refills it in
     * place before notifying the adapter.
     */
    private List<DTOUserPaymentMode> parentPaymentModes;
    /**
     * Child rows per group, keyed by the group position written as a string, for example "2" for
     * the third mode. The InternetCash and MPG groups receive their entries from later requests;
     * every other group is stored with null.
     */
    protected HashMap<String, List<DTOOnlinePaymentInfo>> childPaymentModes;
    private GApiRequest<DTOPaymentInfo> paymentInfoRequest;
    protected GApiRequest<ArrayList<DTOOnlinePaymentInfo>> getOnlinePaymentInfo;
    private CardView mVoucherCardView, mGiftCardCardView;
    private RelativeLayout mVoucherBody, mGiftCardBody;
    private FloatingLabelEditText mVoucherEditText, mGiftCardEditText;
    private RtlSwitch mVoucherSwitch, mGiftCardSwitch;
    private TextView mVoucherTextView, mGiftCardTextView;
    private TextViewTypeFace mVoucherBtn, mGiftCardBtn;
    private ImageButton mVoucherShutter, mGiftCardShutter;
    /**
     * Payable amount from the payment info reply before local discounts, in the server unit, which
     * is ten times the toman figure shown; getTotalPayablePrice divides by 10 when it converts.
     */
    private long payablePrice;
    /**
     * Discounts in the same server unit as payablePrice; zero means none is applied.
     * voucherDiscount and giftCardDiscount are set and cleared by the voucher and gift card flows,
     * while osmDiscount is set only by getPaymentInfo.
     */
    private long voucherDiscount, giftCardDiscount, osmDiscount;
    /**
     * The voucher and gift card buttons each swap between a submit and a remove listener, so the
     * same button adds a code when none is applied and removes it once one is.
     */
    private View.OnClickListener submitVoucherClickListener, removeVoucherClickListener,
            submitGiftCardClickListener, removeGiftCardClickListener;
    /**
     * In-flight flags for the voucher and gift card requests: set before a request is sent and
     * cleared in both its success and error callbacks, so a second tap while one is pending is
     * ignored.
     */
    private boolean isVoucherBtnPressed = false, isGiftCardBtnPressed = false;
    protected GApiRequest<DTOSavePaymentResult> savePaymentInfoRequest;
    /**
     * Guards the payment button against a second submit. It is cleared on click and set back on
     * every path that ends without leaving the screen, together with re-enabling paymentBtn,
     * hiding the spinner and showing btnTxt.
     */
    private boolean enableButton = true;
    /**
     * Group positions of the InternetCash and MPG modes in parentPaymentModes, used as keys into
     * childPaymentModes when their child lists arrive.
     */
    protected int childIndex;
    protected int mobileChildIndex;
    /**
     * Id of the MPG payment mode, sent as a string with the MPG save request.
     */
    private int mobilePaymentTypeId;
    /**
     * Order id returned by the MPG save request and passed to the mobile payment activity as the
     * basket id.
     */
    private String digiOrderId = "";
    /**
     * Mobile payment sources from the MPG info request; only the first entry's source id, callback
     * URL and token are used when paying.
     */
    private List<DTOMobilePaymentInfo> mobilePaymentInfo;
    private TextViewTypeFace paymentModeTextView;

    /**
     * Inflates the layout, wires the voucher and gift card cards and the payment button, then
     * starts loading payment info. The voucher and gift card wiring mirror each other: a switch
     * reveals an input body, the keyboard Done action and the card button both submit the typed
     * code, and the button later turns into a remove button.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_cart_peyment_info, container, false);
        loading = (MaterialProgressWheel) rootView.findViewById(R.id.loading);
        btnTxt = (TextView) rootView.findViewById(R.id.btn_txt);

        paymentLoading = (RelativeLayout) rootView.findViewById(R.id.card_payment_loading);
        paymentLayout = (LinearLayout) rootView.findViewById(R.id.card_payment_ly);
        internetPaymentLoading = (RelativeLayout) rootView.findViewById(R.id.internet_pay_loading);
        internetPaymentLayout = (LinearLayout) rootView.findViewById(R.id.internet_pay_layout);

        imageStep2 = (ImageView) rootView.findViewById(R.id.pass_step_2);
        currentTitleStep2 = (TextView) rootView.findViewById(R.id.c_title_step2);
        titleStep2 = (TextView) rootView.findViewById(R.id.title_step2);
        passTitleStep2 = (TextView) rootView.findViewById(R.id.pass_title_step2);
        imageStep4 = (ImageView) rootView.findViewById(R.id.pass_step_4);
        currentTitleStep4 = (TextView) rootView.findViewById(R.id.c_title_step4);
        titleStep4 = (TextView) rootView.findViewById(R.id.title_step4);
        passTitleStep4 = (TextView) rootView.findViewById(R.id.pass_title_step4);
        imageStep3 = (ImageView) rootView.findViewById(R.id.pass_step_3);
        currentTitleStep3 = (TextView) rootView.findViewById(R.id.c_title_step3);
        titleStep3 = (TextView) rootView.findViewById(R.id.title_step3);
        passTitleStep3 = (TextView) rootView.findViewById(R.id.pass_title_step3);

        scrollView = (ScrollView) rootView.findViewById(R.id.payment_step_scroll);
        totalPrice = (TextView) rootView.findViewById(R.id.total_sale_price);
        submitCost = (TextView) rootView.findViewById(R.id.submit_cost);
        voucherDiscountTextView = (TextView) rootView.findViewById(R.id.voucher);
        giftCardDiscountTextView = (TextView) rootView.findViewById(R.id.gift_card);
        osmDiscountTextView = (TextView) rootView.findViewById(R.id.osm);
        totalDiscount = (TextView) rootView.findViewById(R.id.total_discount);
        voucherDiscountLinearLayout = (LinearLayout) rootView.findViewById(R.id.voucherDiscount);
        giftCardDiscountLinearLayout = (LinearLayout) rootView.findViewById(R.id.gift_card_discount);
        osmDiscountLinearLayout = (LinearLayout) rootView.findViewById(R.id.osm_discount);
        payable = (TextView) rootView.findViewById(R.id.ck_payable);
        paymentMethods = (ExpandableListView) rootView.findViewById(R.id.payment_list);
        paymentModeTextView = (TextViewTypeFace) rootView.findViewById(R.id.payment_mode_text);

        mVoucherCardView = (CardView) rootView.findViewById(R.id.fragmentCartPaymentInfo_cv_voucherCard);
        // The voucher body starts hidden and appears only when the switch is turned on or when a
        // voucher has been applied.
        mVoucherBody = (RelativeLayout) mVoucherCardView.findViewById(R.id.fragmentCartPaymentInfo_rl_voucherBody);
        mVoucherSwitch = (RtlSwitch) mVoucherCardView.findViewById(R.id.fragmentCartPaymentInfo_s_voucherSwitch);
        mVoucherBody.setVisibility(View.GONE);
        mVoucherEditText = (FloatingLabelEditText) mVoucherBody.findViewById(R.id.fragmentCartPaymentInfo_flet_voucherFloatingLabelEditText);
        mVoucherTextView = (TextView) mVoucherBody.findViewById(R.id.fragmentCartPaymentInfo_tv_voucherTextView);

        mVoucherEditText.getEditText().setTypeface(AppController.getInstance().iran);
        mVoucherEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field keeps the iran typeface and any typed text switches it to
                // roboto_medium, so the typeface follows whether the field holds text.
                if (s.toString().equals("")) {
                    mVoucherEditText.getEditText().setTypeface(AppController.getInstance().iran);
                } else {
                    mVoucherEditText.getEditText().setTypeface(AppController.getInstance().roboto_medium);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mVoucherEditText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME Done action submits; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                    sendVoucher(mVoucherEditText.getEditText().getText().toString());
                    // The keyboard is closed after the submit call starts; by then sendVoucher has
                    // already emptied the field.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
                return handled;
            }
        });

        mVoucherSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off hides the body and clears any typed code, so a half-typed
                // voucher no longer trips the payment button's unsubmitted-code check.
                if (isChecked) {
                    Utilities.visibleViewByCircularReveal(mVoucherBody, 300L, 200, 0);
                } else {
                    mVoucherBody.setVisibility(View.GONE);
                    mVoucherEditText.getEditText().setText("");
                }
            }
        });
        mVoucherBtn = (TextViewTypeFace) mVoucherBody.findViewById(R.id.fragmentCartPaymentInfo_tv_voucherBtn);
        // Submits whatever is in the field at click time; sendVoucher handles an empty field with
        // a prompt.
        submitVoucherClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVoucher(mVoucherEditText.getEditText().getText().toString());
            }
        };

        removeVoucherClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVoucher();
            }
        };
        // The button starts in submit mode; sendVoucher and removeVoucher swap its listener as the
        // voucher is applied and removed.
        mVoucherBtn.setOnClickListener(submitVoucherClickListener);

        mVoucherShutter = (ImageButton) rootView.findViewById(R.id.fragmentCartPaymentInfo_ib_cameraScanner);

        // The gift card card repeats the voucher wiring with its own views, flag and listeners,
        // calling sendGiftCard and removeGiftCard.
        mGiftCardCardView = (CardView) rootView.findViewById(R.id.fragmentCartPaymentInfo_cv_gift_card);
        mGiftCardBody = (RelativeLayout) mGiftCardCardView.findViewById(R.id.fragmentCartPaymentInfo_rl_gift_card_body);
        mGiftCardSwitch = (RtlSwitch) mGiftCardCardView.findViewById(R.id.fragmentCartPaymentInfo_s_gift_card_switch);
        mGiftCardBody.setVisibility(View.GONE);
        mGiftCardEditText = (FloatingLabelEditText) mGiftCardBody.findViewById(R.id.fragmentCartPaymentInfo_flet_gift_card_floatingLabelEditText);
        mGiftCardTextView = (TextView) mGiftCardBody.findViewById(R.id.fragmentCartPaymentInfo_tv_gift_card_textView);

        mGiftCardEditText.getEditText().setTypeface(AppController.getInstance().iran);
        mGiftCardEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    mGiftCardEditText.getEditText().setTypeface(AppController.getInstance().iran);
                } else {
                    mGiftCardEditText.getEditText().setTypeface(AppController.getInstance().roboto_medium);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mGiftCardEditText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                    // Done submits the gift card serial and closes the keyboard, as the voucher
                    // field does.
                    sendGiftCard(mGiftCardEditText.getEditText().getText().toString());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
                return handled;
            }
        });

        mGiftCardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utilities.visibleViewByCircularReveal(mGiftCardBody, 300L, 200, 0);
                } else {
                    // Switching off hides the gift card body and empties the field, which the
                    // payment button check reads.
                    mGiftCardBody.setVisibility(View.GONE);
                    mGiftCardEditText.getEditText().setText("");
                }
            }
        });
        mGiftCardBtn = (TextViewTypeFace) mGiftCardBody.findViewById(R.id.fragmentCartPaymentInfo_tv_gift_card_btn);
        submitGiftCardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGiftCard(mGiftCardEditText.getEditText().getText().toString());
            }
        };
        removeGiftCardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeGiftCard();
            }
        };
        mGiftCardBtn.setOnClickListener(submitGiftCardClickListener);

        // Created empty so the adapter has lists to hold before the payment info reply fills them.
        parentPaymentModes = new ArrayList<>();
        childPaymentModes = new HashMap<>();

        // The adapter also keeps the user's current choice in userPaymentModeId, userPaymentType,
        // userOnlinePaymentModeSourceId and userPaymentTypeId, which the payment button and the
        // bank address read when they run.
        paymentAdapter = new PaymentMethodExpandableAdabter(parentPaymentModes, childPaymentModes, paymentMethods, getActivity());


        paymentBtn = (LinearLayout) rootView.findViewById(R.id.paymentg_complete_btn);
        paymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag and the disabled button both block repeat taps while a submit is
                // pending; every rejecting branch below restores both, along with the spinner and
                // label.
                if (enableButton) {
                    enableButton = false;
                    paymentBtn.setEnabled(false);
                    loading.setVisibility(View.VISIBLE);
                    btnTxt.setVisibility(View.GONE);

                    // Computed once at click time, in tomans. The mode checks, the choice of
                    // payment type and the amount sent to the mobile payment activity all use this
                    // captured value.
                    long totalPayable = getTotalPayablePrice();


                    String voucherEditextString = mVoucherEditText.getEditText().getText().toString().trim();
                    String giftCardEditTextString = mGiftCardEditText.getEditText().getText().toString().trim();
                    // A non-empty voucher field means a code was typed but not submitted, because
                    // sendVoucher empties the field as soon as it runs; the user is asked to
                    // submit it first.
                    if (!voucherEditextString.isEmpty()) {

                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.submitVoucher), Toast.LENGTH_SHORT).show();

                        enableButton = true;
                        paymentBtn.setEnabled(true);
                        loading.setVisibility(View.GONE);
                        btnTxt.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The same rule applies to a typed but unsubmitted gift card serial.
                    if (!giftCardEditTextString.isEmpty()) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.submit_gift_card), Toast.LENGTH_SHORT).show();

                        enableButton = true;
                        paymentBtn.setEnabled(true);
                        loading.setVisibility(View.GONE);
                        btnTxt.setVisibility(View.VISIBLE);
                        return;
                    }


                    // A payable total above zero needs a chosen payment mode. A zero total skips
                    // all the mode checks and reaches the save request as ZeroPrice.
                    if (totalPayable != 0 && paymentAdapter.userPaymentModeId == 0) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.error_null_payment_method), Toast.LENGTH_SHORT).show();

                        enableButton = true;
                        paymentBtn.setEnabled(true);
                        loading.setVisibility(View.GONE);
                        btnTxt.setVisibility(View.VISIBLE);
                    } else if (totalPayable != 0 && paymentAdapter.userPaymentType.equals("InternetCash") && paymentAdapter.userOnlinePaymentModeSourceId == 0) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.error_null_online_payment_method), Toast.LENGTH_SHORT).show();

                        enableButton = true;
                        paymentBtn.setEnabled(true);
                        loading.setVisibility(View.GONE);
                        btnTxt.setVisibility(View.VISIBLE);
                    } else if (totalPayable != 0 && paymentAdapter.userPaymentType.equals("MPG")) {
                        // Without the mobile sources loaded by getPaymentInfo there is no source
                        // id to send, so the submit is rejected.
                        if (mobilePaymentInfo == null || mobilePaymentInfo.isEmpty()) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.error_null_online_payment_method), Toast.LENGTH_SHORT).show();
                            enableButton = true;
                            paymentBtn.setEnabled(true);
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                            return;
                        }


                        // Sends the MPG mode id, the first mobile source id and the time scope id
                        // held by AppController.
                        WebApi.makeSaveMPGPaymentResult(
                                "" + mobilePaymentTypeId,
                                mobilePaymentInfo.get(0).getPaymentSourceId(),
                                AppController.getInstance().timeScopeId,
                                new GApiRequest.GWebListener<DTOSaveMPGPaymentResult>() {
                                    @Override
                                    public void onResponce(final DTOSaveMPGPaymentResult result) {
                                        // A null reply only restores the button, so the user can
                                        // try again.
                                        if (result == null) {
                                            enableButton = true;
                                            paymentBtn.setEnabled(true);
                                            loading.setVisibility(View.GONE);
                                            btnTxt.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                        // The server rejected the voucher at save time. The
                                        // voucher card returns to entry mode, its discount is
                                        // dropped and the payable total is recomputed, and the
                                        // internet payment layout reappears if something is left
                                        // to pay.
                                        if (result.isInvalidVoucher()) {
                                            Toast.makeText(getContext(), getString(R.string.voucher_disabled), Toast.LENGTH_SHORT).show();
                                            mVoucherEditText.getEditText().setText("");
                                            mVoucherTextView.setVisibility(View.GONE);
                                            mVoucherEditText.setVisibility(View.VISIBLE);
                                            mVoucherEditText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                            mVoucherBtn.setText(getString(R.string.add_voucher));
                                            mVoucherBtn.setOnClickListener(submitVoucherClickListener);
                                            mVoucherSwitch.setVisibility(View.VISIBLE);
                                            voucherDiscountLinearLayout.setVisibility(View.GONE);
                                            voucherDiscount = 0l;
                                            payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                                            if (getTotalPayablePrice() != 0l) {
                                                internetPaymentLayout.setVisibility(View.VISIBLE);
                                                internetPaymentLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                            }
                                            enableButton = true;
                                            paymentBtn.setEnabled(true);
                                            loading.setVisibility(View.GONE);
                                            btnTxt.setVisibility(View.VISIBLE);
                                        } else if (result.isInvalidGift()) {
                                            Toast.makeText(getContext(), result.getValidateGiftMessage(), Toast.LENGTH_SHORT).show();
                                            mGiftCardEditText.getEditText().setText("");
                                            mGiftCardTextView.setVisibility(View.GONE);
                                            mGiftCardEditText.setVisibility(View.VISIBLE);
                                            mGiftCardEditText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                            mGiftCardBtn.setText(getString(R.string.add_gift_card));
                                            mGiftCardBtn.setOnClickListener(submitGiftCardClickListener);
                                            mGiftCardSwitch.setVisibility(View.VISIBLE);
                                            giftCardDiscountLinearLayout.setVisibility(View.GONE);
                                            giftCardDiscount = 0l;
                                            payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                                            if (getTotalPayablePrice() != 0l) {
                                                internetPaymentLayout.setVisibility(View.VISIBLE);
                                                internetPaymentLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                            }
                                            enableButton = true;
                                            paymentBtn.setEnabled(true);
                                            loading.setVisibility(View.GONE);
                                            btnTxt.setVisibility(View.VISIBLE);
                                        } else if (result.isReservationProblem()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.cart_problem_dialog_layout, null);
                                            TextView textViewReturn = (TextView) dialogView.findViewById(R.id.cart_problem_dialog_button);
                                            textViewReturn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    getActivity().finish();
                                                }
                                            });
                                            alertDialogBuilder.setView(dialogView).setCancelable(false);
                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();
                                        } else if (mobilePaymentInfo != null && mobilePaymentInfo.size() > 0) {


                                            // After a successful save a payment token is fetched.
                                            // The button stays disabled through this call and the
                                            // launched activity, and onActivityResult restores it.
                                            WebApi.makeGetGaltelinToken(new GApiRequest.GWebListener<String>() {
                                                @Override
                                                public void onResponce(String token) {
                                                    // The token is stored on the first mobile source and
                                                    // is also passed directly in the intent.
                                                    mobilePaymentInfo.get(0)
                                                            .setPaymentToken(token);
                                                    // result is declared final so this inner callback
                                                    // can read the order id from the save reply.
                                                    digiOrderId = result.getDigiOrderId();


                                                    // Builds the callback address as the source's
                                                    // callback URL followed by
                                                    // ?ApplicationVersion=<version
                                                    // name>&clientId=<client
                                                    // id>&agent=MobileApp/Android/v-<version>/<device
                                                    // id>.
                                                    StringBuilder callBackUrlBuilder = new StringBuilder();
                                                    callBackUrlBuilder.append(mobilePaymentInfo.get(0).getCallBackUrl());
                                                    callBackUrlBuilder.append("?ApplicationVersion=");
                                                    callBackUrlBuilder.append(Util.getAppVersionName(AppController.getInstance()) + "");
                                                    callBackUrlBuilder.append("&clientId=");
                                                    // The client id comes from the LoginPrefsFile
                                                    // preferences; when it is absent the parameter is
                                                    // sent empty.
                                                    SharedPreferences mSharedPreferencesl = AppController.getInstance().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
                                                    String clientId = mSharedPreferencesl.getString("clientId", "");
                                                    callBackUrlBuilder.append(clientId);
                                                    callBackUrlBuilder.append("&agent=");
                                                    callBackUrlBuilder.append("MobileApp/Android/v-" + Util.getAppVersion(AppController.getInstance()) + "/" + Util.getDeviceId());

                                                    // The gateway counts in rials, the payable total is in tomans.
                                                    Intent intent = new Intent(getActivity(), ActMain.class);
                                                    intent.putExtra(Const.MERCHANT_TOKEN, token);
                                                    intent.putExtra(Const.MERCHANT_CALL_BACK_URL, callBackUrlBuilder.toString());
                                                    // Converts back to the gateway unit: a captured
                                                    // total of 125,000 is sent as 1,250,000.
                                                    // totalPayable is a long, so this extra is stored as
                                                    // a long.
                                                    intent.putExtra(Const.MERCHANT_AMOUNT, totalPayable * 10);
                                                    intent.putExtra(Const.MERCHANT_BASKET_ID, digiOrderId);
                                                    intent.putExtra(Const.MERCHANT_USER_PHONE,
                                                            User.getLoginResult().getPersonInfo().getMobilePhoneNo());
                                                    // Started for a result so that onActivityResult can
                                                    // re-enable the payment button when the mobile
                                                    // payment activity returns.
                                                    startActivityForResult(intent, Const.REQUEST.HP_PAY_REQUEST_CODE);
                                                }

                                                @Override
                                                public void onError(String error) {
                                                    Log.e(TAG, "onError: " + error);

                                                    enableButton = true;
                                                    paymentBtn.setEnabled(true);
                                                    loading.setVisibility(View.GONE);
                                                    btnTxt.setVisibility(View.VISIBLE);
                                                }
                                            }).send();
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        // A network or server failure of the MPG save is logged
                                        // and the button restored.
                                        Log.d(TAG, "onError: " + error);

                                        enableButton = true;
                                        paymentBtn.setEnabled(true);
                                        loading.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                    }
                                }).send();
                    } else {

                        // Only InternetCash sends a bank source id; every other mode sends 0.
                        int paymentId = 0;
                        if (paymentAdapter.userPaymentType.equals("InternetCash")) {
                            paymentId = paymentAdapter.userOnlinePaymentModeSourceId;
                        }


                        String paymentType;
                        // A zero total, for example when discounts cover the whole cart, is saved
                        // as ZeroPrice whatever mode is selected.
                        if (totalPayable == 0) {
                            paymentType = "ZeroPrice";
                        } else {
                            paymentType = paymentAdapter.userPaymentType;
                        }
                        // Saves the payment with the type, the bank source and AppController's
                        // time scope id; the reply decides where the user goes next.
                        WebApi.makeSavePaymentStepRequest(
                                paymentType,
                                paymentId,
                                AppController.getInstance().timeScopeId, new GApiRequest.GWebListener<DTOSavePaymentResult>() {
                                    @Override
                                    public void onResponce(DTOSavePaymentResult result) {

                                        if (result == null) {
                                            enableButton = true;
                                            paymentBtn.setEnabled(true);
                                            loading.setVisibility(View.GONE);
                                            btnTxt.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                        // Rejected voucher and gift card replies reset that card
                                        // and return early, skipping the cart session check and
                                        // the shared reset at the end.
                                        if (result.isInvalidVoucher()) {
                                            Toast.makeText(getContext(), getString(R.string.voucher_disabled), Toast.LENGTH_SHORT).show();
                                            mVoucherEditText.getEditText().setText("");
                                            mVoucherTextView.setVisibility(View.GONE);
                                            mVoucherEditText.setVisibility(View.VISIBLE);
                                            mVoucherEditText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                            mVoucherBtn.setText(getString(R.string.add_voucher));
                                            mVoucherBtn.setOnClickListener(submitVoucherClickListener);
                                            mVoucherSwitch.setVisibility(View.VISIBLE);
                                            voucherDiscountLinearLayout.setVisibility(View.GONE);
                                            voucherDiscount = 0l;
                                            payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                                            if (getTotalPayablePrice() != 0l) {
                                                internetPaymentLayout.setVisibility(View.VISIBLE);
                                                internetPaymentLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                            }
                                            enableButton = true;
                                            paymentBtn.setEnabled(true);
                                            loading.setVisibility(View.GONE);
                                            btnTxt.setVisibility(View.VISIBLE);
                                            return;
                                        } else if (result.isInvalidGift()) {
                                            Toast.makeText(getContext(), result.getValidateGiftMessage(), Toast.LENGTH_SHORT).show();
                                            mGiftCardEditText.getEditText().setText("");
                                            mGiftCardTextView.setVisibility(View.GONE);
                                            mGiftCardEditText.setVisibility(View.VISIBLE);
                                            mGiftCardEditText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                            mGiftCardBtn.setText(getString(R.string.add_gift_card));
                                            mGiftCardBtn.setOnClickListener(submitGiftCardClickListener);
                                            mGiftCardSwitch.setVisibility(View.VISIBLE);
                                            giftCardDiscountLinearLayout.setVisibility(View.GONE);
                                            giftCardDiscount = 0l;
                                            payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                                            if (getTotalPayablePrice() != 0l) {
                                                internetPaymentLayout.setVisibility(View.VISIBLE);
                                                internetPaymentLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                            }
                                            enableButton = true;
                                            paymentBtn.setEnabled(true);
                                            loading.setVisibility(View.GONE);
                                            btnTxt.setVisibility(View.VISIBLE);
                                            return;
                                        } else if (result.isReservationProblem()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.cart_problem_dialog_layout, null);
                                            TextView textViewReturn = (TextView) dialogView.findViewById(R.id.cart_problem_dialog_button);
                                            textViewReturn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    getActivity().finish();
                                                }
                                            });
                                            alertDialogBuilder.setView(dialogView).setCancelable(false);
                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();
                                        } else {
                                            // Routing reads the adapter's selected type, not
                                            // paymentType, so a ZeroPrice save made while
                                            // InternetCash is selected still takes this branch. If
                                            // the reply sets neither redirect flag, nothing is
                                            // opened and the user stays on this screen.
                                            if (paymentAdapter.userPaymentType.equals("InternetCash")) {
                                                if (result.isRedirectToBank()) {
                                                    // The waiting page address carries the bank source
                                                    // id, the payment type id, the cart id, the client
                                                    // id from LoginPrefsFile and the logged-in user's
                                                    // guid as the token; it opens in a Chrome custom
                                                    // tab.
                                                    String url = "https://www.shop.example/waiting/bank-" + paymentAdapter.userOnlinePaymentModeSourceId + "/ps-" + paymentAdapter.userPaymentTypeId + "/dkc-" + OpenCart.getOpenCart().getCartId() + "/ver-2" + "?ClientId=" + getActivity().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE).getString("clientId", "") + "&Token=" + User.getLoginResult().getGuid();
                                                    Utilities.openChromeCustomTabs(getActivity(), url);
                                                    // Before closing the activity, the time scope id in
                                                    // AppController is cleared and its title reset to
                                                    // the default text.
                                                    AppController.getInstance().timeScopeId = "";
                                                    AppController.getInstance().timeScopeTitle = getString(R.string.timeScope_defaultText);
                                                    getActivity().finish();
                                                } else if (result.isOpenInWebView()) {
                                                    // The same address, opened inside the app's
                                                    // WebViewActivity instead.
                                                    String url = "https://www.shop.example/waiting/bank-" + paymentAdapter.userOnlinePaymentModeSourceId + "/ps-" + paymentAdapter.userPaymentTypeId + "/dkc-" + OpenCart.getOpenCart().getCartId() + "/ver-2" + "?ClientId=" + getActivity().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE).getString("clientId", "") + "&Token=" + User.getLoginResult().getGuid();
                                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                    intent.putExtra("url", url);
                                                    getActivity().startActivity(intent);
                                                    AppController.getInstance().timeScopeId = "";
                                                    AppController.getInstance().timeScopeTitle = getString(R.string.timeScope_defaultText);
                                                    getActivity().finish();
                                                }
                                            } else {
                                                // Modes other than InternetCash go straight to
                                                // CheckoutActivity, with the cart id under dkc and
                                                // val set to true.
                                                Intent i = new Intent(getActivity(), CheckoutActivity.class);
                                                i.putExtra("dkc", "" + OpenCart.getOpenCart().getCartId());
                                                i.putExtra("val", true);
                                                AppController.getInstance().timeScopeId = "";
                                                AppController.getInstance().timeScopeTitle = getString(R.string.timeScope_defaultText);
                                                getActivity().startActivity(i);
                                                getActivity().finish();
                                            }
                                        }

                                        // When the server asks, the open cart is replaced with an
                                        // empty one, so later reads of OpenCart see no cart.
                                        if (result.isForceRemoveCartSessions()) {
                                            OpenCart.setOpenCart(new DTOOpenCart());
                                        }
                                        // The button is restored on every path that reaches here,
                                        // including those that have just finished the activity.
                                        enableButton = true;
                                        paymentBtn.setEnabled(true);
                                        loading.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        // A failed save request only restores the button; no
                                        // message is shown.
                                        enableButton = true;
                                        paymentBtn.setEnabled(true);
                                        loading.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                    }
                                }).send();
                    }
                }
            }
        });

        // Payment info is fetched on every view creation, since a recreated fragment has new views.
        getPaymentInfo();
        return rootView;
    }

    /**
     * Each resume redraws the step indicator with steps 2 and 3 passed and step 4 current, then
     * scrolls back to the top.
     */
    @Override
    public void onResume() {
        super.onResume();


        imageStep2.setVisibility(View.VISIBLE);
        currentTitleStep2.setVisibility(View.GONE);
        titleStep2.setVisibility(View.GONE);
        passTitleStep2.setVisibility(View.VISIBLE);
        imageStep4.setVisibility(View.GONE);
        currentTitleStep4.setVisibility(View.VISIBLE);
        titleStep4.setVisibility(View.VISIBLE);
        passTitleStep4.setVisibility(View.GONE);
        currentTitleStep4.setTextColor(getResources().getColor(R.color.solberia_bluegrey_dark));
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Util.getApiLevel() < 16) {
            currentTitleStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_white));
        } else {
            currentTitleStep4.setBackground(getResources().getDrawable(R.drawable.circle_white));
        }
        imageStep3.setVisibility(View.VISIBLE);
        currentTitleStep3.setVisibility(View.GONE);
        titleStep3.setVisibility(View.GONE);
        passTitleStep3.setVisibility(View.VISIBLE);

        // Posted so the scroll runs on a later turn of the main thread's message loop rather than
        // inside onResume itself.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Any returning activity result restores the payment button, whatever its request code or
     * result code; the result data is not read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        enableButton = true;
        paymentBtn.setEnabled(true);
        loading.setVisibility(View.GONE);
        btnTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Requests Cart/GetPaymentInfo and builds the screen from it: the price summary, the voucher
     * and gift card state, the osm charge and the payment mode list. It also starts separate
     * requests for the child entries of the InternetCash and MPG modes.
     */
    private void getPaymentInfo() {
        // The adapter is attached before the request so the list exists, empty, while loading.
        paymentMethods.setAdapter(paymentAdapter);
        paymentInfoRequest = new GApiRequest<DTOPaymentInfo>();
        paymentInfoRequest.GApiCall(getActivity(), "Cart/GetPaymentInfo",
                new GApiRequest.GWebListener<DTOPaymentInfo>() {

                    @Override
                    public void onResponce(DTOPaymentInfo result) {

                        // A null reply hides the spinners and leaves the payment layouts hidden.
                        if (result == null) {
                            paymentLoading.setVisibility(View.GONE);
                            internetPaymentLoading.setVisibility(View.GONE);
                            return;
                        }
                        payablePrice = result.getPayable();
                        // The voucher card is shown only when the server reports vouchers as
                        // active; otherwise it keeps the visibility set in the layout.
                        if (result.getIsVoucherActive()) {
                            mVoucherCardView.setVisibility(View.VISIBLE);
                            mVoucherCardView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                        }
                        DTOGiftCard giftCard = result.getGiftCard();
                        // A valid gift card already in the reply is shown as applied: its discount
                        // is stored, the switch is hidden and the button is set to remove.
                        if (giftCard != null && giftCard.isValid()) {
                            mGiftCardCardView.setVisibility(View.VISIBLE);
                            mGiftCardCardView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                            giftCardDiscountLinearLayout.setVisibility(View.VISIBLE);
                            // The shown discount is capped at the payable amount, but the stored
                            // discount is not; getTotalPayablePrice's floor at zero covers the
                            // difference. For a payable of 500,000 and a card worth 800,000, the
                            // row shows 50,000 and the total is 0.
                            if (giftCard.getDiscount() > payablePrice) {
                                giftCardDiscountTextView.setText(Util.formatPrice("" + payablePrice / 10) + " " + getActivity().getString(R.string.tooman));
                            } else {
                                giftCardDiscountTextView.setText(Util.formatPrice("" + giftCard.getDiscount() / 10) + " " + getActivity().getString(R.string.tooman));
                            }
                            giftCardDiscount = giftCard.getDiscount();
                            mGiftCardBody.setVisibility(View.VISIBLE);
                            mGiftCardSwitch.setVisibility(View.GONE);
                            mGiftCardTextView.setText(giftCard.getMessage());
                            mGiftCardEditText.setVisibility(View.GONE);
                            mGiftCardTextView.setVisibility(View.VISIBLE);
                            mGiftCardTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                            mGiftCardBtn.setText(getString(R.string.remove_gift_card));
                            mGiftCardBtn.setOnClickListener(removeGiftCardClickListener);
                        }
                        // The gift card card is also shown when gift cards are active, even with
                        // no card applied.
                        if (result.isGiftCardActive()) {
                            mGiftCardCardView.setVisibility(View.VISIBLE);
                            mGiftCardCardView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                        }
                        // The osm charge is shown and subtracted from the payable total like the
                        // other discounts.
                        if (result.hasOsm()) {
                            osmDiscountLinearLayout.setVisibility(View.VISIBLE);
                            osmDiscountTextView.setText(Util.formatPrice("" + result.getOsmUserCharge() / 10) + " " + getActivity().getString(R.string.tooman));
                            osmDiscount = result.getOsmUserCharge();
                        }

                        // Server amounts are divided by 10 for display, so 2,450,000 from the
                        // server shows as 245,000 tomans.
                        totalPrice.setText(Util.formatPrice("" + result.getTotalSalePrice() / 10) + " " + getActivity().getString(R.string.tooman));
                        submitCost.setText(Util.formatPrice("" + result.getSubmitCost() / 10) + " " + getActivity().getString(R.string.tooman));
                        totalDiscount.setText(Util.formatPrice("" + result.getDiscount() / 10) + " " + getActivity().getString(R.string.tooman));
                        payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                        // Logs a purchase event with the open cart's id, its item count and the
                        // payable total in tomans after discounts.
                        UserEventLoggerImpl.getInstance().purchase(
                                true,
                                String.valueOf(OpenCart.getOpenCart().getCartId()),
                                OpenCart.getOpenCart().getCartItemCount(),
                                getTotalPayablePrice()
                        );

                        paymentLoading.setVisibility(View.GONE);
                        paymentLayout.setVisibility(View.VISIBLE);

                        // Walks the modes by position. Each InternetCash or MPG entry starts its
                        // own request for child entries, and every other mode gets a null child
                        // list.
                        for (int i = 0; i < result.getUserPaymentModes().size(); i++) {
                            if (result.getUserPaymentModes().get(i).getPaymentMode().equals("InternetCash")) {

                                // The callback reads this field when it runs, so it holds the last
                                // InternetCash position the loop assigned.
                                childIndex = i;

                                getOnlinePaymentInfo = new GApiRequest<ArrayList<DTOOnlinePaymentInfo>>();
                                getOnlinePaymentInfo.GApiCall(getActivity(), "Cart/GetOnlinePaymentInfo",
                                        new GApiRequest.GWebListener<ArrayList<DTOOnlinePaymentInfo>>() {
                                            @Override
                                            public void onResponce(ArrayList<DTOOnlinePaymentInfo> result) {

                                                if (result == null) return;

                                                // Stores the bank sources under the group's key and
                                                // expands that group so they show without a tap.
                                                childPaymentModes.put(childIndex + "", result);


                                                paymentAdapter.notifyDataSetChanged();
                                                paymentMethods.expandGroup(childIndex);


                                            }

                                            @Override
                                            public void onError(String error) {

                                            }
                                        }, 0, new TypeToken<GApiResponse<ArrayList<DTOOnlinePaymentInfo>>>() {
                                }.getType(), null, null);
                            } else if (result.getUserPaymentModes().get(i).getPaymentMode().equals("MPG")) {
                                // The MPG mode's id and position are kept for the save request and
                                // for the child list key.
                                mobilePaymentTypeId = result.getUserPaymentModes().get(i).getId();
                                mobileChildIndex = i;

                                WebApi.makeGetMobilePaymentInfo(new GApiRequest.GWebListener<List<DTOMobilePaymentInfo>>() {
                                    @Override
                                    public void onResponce(List<DTOMobilePaymentInfo> result) {
                                        if (result == null)
                                            return;
                                        mobilePaymentInfo = result;
                                        // Mobile sources are copied into DTOOnlinePaymentInfo rows
                                        // with source id, icon path and title, so the adapter can
                                        // show them the same way as bank sources.
                                        List<DTOOnlinePaymentInfo> dtoOnlinePaymentInfoList = new ArrayList<>();
                                        for (DTOMobilePaymentInfo dtoMobilePaymentInfo : result) {
                                            DTOOnlinePaymentInfo onlinePaymentInfo = new DTOOnlinePaymentInfo();
                                            onlinePaymentInfo.setPaymentSourceId(dtoMobilePaymentInfo.getPaymentSourceId());
                                            onlinePaymentInfo.setIconPath(dtoMobilePaymentInfo.getIconpath());
                                            onlinePaymentInfo.setTitle(dtoMobilePaymentInfo.getTitle());
                                            dtoOnlinePaymentInfoList.add(onlinePaymentInfo);
                                        }

                                        // Unlike the InternetCash group, the MPG group is not
                                        // expanded here.
                                        childPaymentModes.put(mobileChildIndex + "", dtoOnlinePaymentInfoList);
                                        paymentAdapter.notifyDataSetChanged();

                                        try {
                                            // If either view is null when the reply arrives, no
                                            // guide is attached.
                                            if (scrollView == null || paymentMethods == null)
                                                return;
                                            // Attaches a scroll listener that shows a guide on the
                                            // payment mode label once the user scrolls near the
                                            // end.
                                            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                                                @Override
                                                public void onScrollChanged() {
                                                    // Find the last child of the scroll view
                                                    View lastView = scrollView.getChildAt(scrollView.getChildCount() - 1);
                                                    if (lastView == null)
                                                        return;
                                                    // Distance left between the visible bottom and the end of the content

                                                    int diff = (lastView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                                                    // diff is how much content is still below the
                                                    // visible area, and under 200 pixels counts as near
                                                    // the end. For a last child bottom of 2000, a height
                                                    // of 1200 and a scroll of 650, diff is 150 and the
                                                    // guide is posted.
                                                    if (diff < 200) {
                                                        if (paymentModeTextView == null)
                                                            return;
                                                        paymentModeTextView.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    // Builds the guide with the given title, content and
                                                                    // dismiss texts, dismissible by touching the target
                                                                    // or anywhere, and tagged with a single-use id; any
                                                                    // failure is only logged.
                                                                    new MaterialShowcaseView.Builder(getActivity())
                                                                            .setListener(new IShowcaseListener() {
                                                                                @Override
                                                                                public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                                                                                }

                                                                                @Override
                                                                                public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {

                                                                                }
                                                                            })
                                                                            .setTarget(paymentModeTextView)
                                                                            .setDismissText("باشه")
                                                                            .setDismissOnTargetTouch(true)
                                                                            .setDismissOnTouch(true)
                                                                            .setTitleText("هم پی، تجربه پرداخت موبایلی سریع")
                                                                            .setContentText("کافیست یک بار شماره همراه خود را وارد کنید تا از دفعات بعدی تنها با وارد کردن رمز دوم و CVV2 پرداخت خود را انجام دهید.")
                                                                            .setDelay(0)
                                                                            .singleUse("useId249").show();
                                                                } catch (Exception e) {
                                                                    Log.e(TAG, "run: " + e.getMessage());
                                                                }
                                                            }
                                                        });


                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            Log.e(TAG, "onResponce: " + e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        Log.e("error", error);
                                    }
                                }).send();
                            } else {
                                // Modes without children are stored as null under their position
                                // key.
                                childPaymentModes.put(i + "", null);
                            }
                        }


                        // Sets the list height to 40dp per mode, so three modes give 120dp
                        // converted to pixels.
                        paymentMethods.getLayoutParams().height = (result.getUserPaymentModes().size() * Utilities.convertDpToPx(getActivity(), 40));

                        // The groups are replaced only after the child requests have been started,
                        // and the adapter is then notified once.
                        parentPaymentModes.clear();
                        parentPaymentModes.addAll(result.getUserPaymentModes());


                        paymentAdapter.notifyDataSetChanged();

                        internetPaymentLoading.setVisibility(View.GONE);
                        internetPaymentLayout.setVisibility(View.VISIBLE);

                        // With nothing left to pay, the payment method section is hidden again.
                        if (getTotalPayablePrice() == 0) {
                            internetPaymentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error) {


                        // On error both spinners are hidden and neither payment layout is shown.
                        paymentLoading.setVisibility(View.GONE);
                        internetPaymentLoading.setVisibility(View.GONE);
                    }
                }, 0, new TypeToken<GApiResponse<DTOPaymentInfo>>() {
        }.getType(), null, null);

    }

    /**
     * Validates a voucher code with the server and, if it is valid, applies its discount and
     * switches the card to show the code with a remove button.
     */
    void sendVoucher(final String voucherCode) {
        // The field is emptied before any check, so the code is cleared even when the call is
        // ignored; after this the typed text survives only in voucherCode.
        mVoucherEditText.getEditText().setText("");

        // A request already in flight makes this call a no-op.
        if (isVoucherBtnPressed) {
            return;
        }
        if (voucherCode.equals("")) {
            Toast.makeText(getContext(), getString(R.string.enter_voucher), Toast.LENGTH_SHORT).show();
        } else {
            isVoucherBtnPressed = true;
            WebApi.makeValidateVoucherRequest(voucherCode, new GApiRequest.GWebListener<DTOVoucher>() {
                @Override
                public void onResponce(final DTOVoucher voucher) {

                    // Only a non-null, valid voucher changes the discount and the payable total.
                    if (voucher != null && voucher.isValid()) {

                        voucherDiscountLinearLayout.setVisibility(View.VISIBLE);
                        // The discount row shows the server amount divided by 10, while the raw
                        // value goes into voucherDiscount for getTotalPayablePrice.
                        voucherDiscountTextView.setText(Util.formatPrice("" + voucher.getDiscount() / 10) + " " + getActivity().getString(R.string.tooman));
                        voucherDiscount = voucher.getDiscount();
                        payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                        // The applied code is shown as the voucher label followed by the code.
                        Framework.getInstance().getMultiTypefaceHelper().performTypeface(mVoucherTextView, getString(R.string.voucher) + ": " + voucherCode);
                        mVoucherEditText.setVisibility(View.GONE);
                        mVoucherTextView.setVisibility(View.VISIBLE);
                        mVoucherTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                        mVoucherBtn.setText(getString(R.string.remove_voucher));
                        mVoucherBtn.setOnClickListener(removeVoucherClickListener);
                        // If the voucher covers everything, the payment method section is hidden.
                        if (getTotalPayablePrice() == 0) {
                            internetPaymentLayout.setVisibility(View.GONE);
                        }

                    }
                    // The server message is shown for valid and invalid vouchers alike; a null
                    // reply shows nothing.
                    if (voucher != null) {
                        Toast.makeText(getContext(), voucher.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Cleared after the reply is handled, so a new submit can start.
                    isVoucherBtnPressed = false;
                }

                @Override
                public void onError(String error) {
                    isVoucherBtnPressed = false;
                    Toast.makeText(getContext(), getString(R.string.voucher_not_set), Toast.LENGTH_SHORT).show();
                }
            }).send();
        }
    }


    /**
     * Asks the server to remove the applied voucher and, on a true reply, returns the card to
     * entry mode and drops the discount.
     */
    void removeVoucher() {
        if (isVoucherBtnPressed) {
            return;
        }
        isVoucherBtnPressed = true;
        WebApi.makeRemoveVoucherRequest(new GApiRequest.GWebListener<Boolean>() {
            @Override
            public void onResponce(Boolean result) {
                // A null or false reply counts as failure, leaves the voucher applied and shows a
                // failure message.
                if (result != null && result) {
                    mVoucherTextView.setVisibility(View.GONE);
                    mVoucherEditText.setVisibility(View.VISIBLE);
                    mVoucherEditText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    mVoucherBtn.setText(getString(R.string.add_voucher));
                    mVoucherBtn.setOnClickListener(submitVoucherClickListener);
                    voucherDiscountLinearLayout.setVisibility(View.GONE);
                    voucherDiscount = 0l;
                    payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                    // The payment method section comes back only when something is left to pay.
                    if (getTotalPayablePrice() != 0l) {
                        internetPaymentLayout.setVisibility(View.VISIBLE);
                        internetPaymentLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.voucher_not_remove), Toast.LENGTH_SHORT).show();
                }
                isVoucherBtnPressed = false;
            }

            @Override
            public void onError(String error) {
                // On error the flag is cleared so the removal can be tried again.
                isVoucherBtnPressed = false;
                Toast.makeText(getContext(), getString(R.string.voucher_not_remove), Toast.LENGTH_SHORT).show();
            }
        }).send();
    }

    /**
     * Validates a gift card serial in the same way as sendVoucher: the field is emptied first,
     * repeat calls are ignored while a request is pending, and an empty serial gets a prompt.
     */
    private void sendGiftCard(String giftCardSerial) {
        mGiftCardEditText.getEditText().setText("");

        if (isGiftCardBtnPressed) {
            return;
        }
        if (giftCardSerial.equals("")) {
            Toast.makeText(getContext(), getString(R.string.enter_gift_card), Toast.LENGTH_SHORT).show();
        } else {
            isGiftCardBtnPressed = true;
            WebApi.makeValidateGiftCard(giftCardSerial, new GApiRequest.GWebListener<DTOGiftCard>() {
                @Override
                public void onResponce(final DTOGiftCard giftCard) {

                    // A valid card hides the switch and shows the card's message with a remove
                    // button, matching what getPaymentInfo does for a card that is already
                    // applied.
                    if (giftCard != null && giftCard.isValid()) {
                        mGiftCardCardView.setVisibility(View.VISIBLE);
                        mGiftCardCardView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                        giftCardDiscountLinearLayout.setVisibility(View.VISIBLE);
                        // The shown discount is capped at payablePrice, but the full amount is
                        // stored in giftCardDiscount.
                        if (giftCard.getDiscount() > payablePrice) {
                            giftCardDiscountTextView.setText(Util.formatPrice("" + payablePrice / 10) + " " + getActivity().getString(R.string.tooman));
                        } else {
                            giftCardDiscountTextView.setText(Util.formatPrice("" + giftCard.getDiscount() / 10) + " " + getActivity().getString(R.string.tooman));
                        }
                        giftCardDiscount = giftCard.getDiscount();
                        payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                        mGiftCardBody.setVisibility(View.VISIBLE);
                        mGiftCardSwitch.setVisibility(View.GONE);
                        mGiftCardTextView.setText(giftCard.getMessage());
                        mGiftCardEditText.setVisibility(View.GONE);
                        mGiftCardTextView.setVisibility(View.VISIBLE);
                        mGiftCardTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                        mGiftCardBtn.setText(getString(R.string.remove_gift_card));
                        mGiftCardBtn.setOnClickListener(removeGiftCardClickListener);
                        if (getTotalPayablePrice() == 0) {
                            internetPaymentLayout.setVisibility(View.GONE);
                        }
                    } else if (giftCard != null) {
                        // Only an invalid card shows the server message as a toast; a valid card's
                        // message appears in the card itself.
                        Toast.makeText(getContext(), giftCard.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    isGiftCardBtnPressed = false;
                }

                @Override
                public void onError(String error) {
                    // The flag is cleared on error so the serial can be submitted again.
                    isGiftCardBtnPressed = false;
                    Toast.makeText(getContext(), getString(R.string.gift_card_not_set), Toast.LENGTH_SHORT).show();
                }
            }).send();
        }
    }

    /**
     * Removes the applied gift card through the server; on a true reply the card returns to entry
     * mode and its discount is cleared.
     */
    private void removeGiftCard() {
        if (isGiftCardBtnPressed) {
            return;
        }
        isGiftCardBtnPressed = true;
        WebApi.makeRemoveGiftCard(new GApiRequest.GWebListener<Boolean>() {
            @Override
            public void onResponce(Boolean result) {
                // A null or false reply leaves the gift card applied and shows a failure message.
                if (result != null && result) {
                    mGiftCardTextView.setVisibility(View.GONE);
                    mGiftCardEditText.setVisibility(View.VISIBLE);
                    mGiftCardEditText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    mGiftCardBtn.setText(getString(R.string.add_gift_card));
                    mGiftCardBtn.setOnClickListener(submitGiftCardClickListener);
                    giftCardDiscountLinearLayout.setVisibility(View.GONE);
                    giftCardDiscount = 0l;
                    payable.setText(Util.formatPrice("" + getTotalPayablePrice()) + " " + getActivity().getString(R.string.tooman));
                    // As with the voucher, the payment section returns only if an amount remains.
                    if (getTotalPayablePrice() != 0l) {
                        internetPaymentLayout.setVisibility(View.VISIBLE);
                        internetPaymentLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.gift_card_not_remove), Toast.LENGTH_SHORT).show();
                }
                isGiftCardBtnPressed = false;
            }

            @Override
            public void onError(String error) {
                isGiftCardBtnPressed = false;
                Toast.makeText(getContext(), getString(R.string.gift_card_not_remove), Toast.LENGTH_SHORT).show();
            }
        }).send();
    }

    /**
     * Returns the amount left to pay, in tomans: payablePrice minus all three discounts, divided
     * by 10 and floored at zero.
     */
    private long getTotalPayablePrice() {
        // Long division truncates toward zero. For example, 1,500,000 minus a 200,000 voucher and
        // a 50,000 osm charge gives 1,250,000, which is returned as 125,000.
        long totalPayable = (payablePrice - voucherDiscount - giftCardDiscount - osmDiscount) / 10;
        // Discounts larger than the payable amount give a negative result, which becomes 0. For
        // 100,000 against 150,000 of discounts, the division gives -5,000 and the method returns
        // 0.
        if (totalPayable > 0) {
            return totalPayable;
        } else {
            return 0l;
        }
    }

}
