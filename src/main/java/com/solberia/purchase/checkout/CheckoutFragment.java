/*
 * Runs the checkout step of the purchase flow: it shows shipment rows, delivery costs and amounts
 * that a CheckoutContract presenter pushes into it, and lets the user apply or remove a voucher
 * and a gift card and pick a payment method. The presenter is created in onCreate, attached once
 * the cached view is bound and detached in onDestroy, and it calls back through the View methods.
 * Voucher, gift card and OSM deductions are kept as fields and subtracted from the server's
 * payable amount each time the payable total is recomputed. The pay button passes the selected
 * method, gateway and total to a PaymentHandler, which gets activity results forwarded to it and
 * reports back through the payment listener callbacks.
 */
package com.solberia.purchase.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.models.DTOGiftCard;
import com.solberia.models.DTOVoucher;
import com.solberia.purchase.PurchaseBaseFragment;
import com.solberia.purchase.checkout.digipay.TicketHelper;
import com.solberia.purchase.checkout.digipay.TicketHelperDigipay;
import com.solberia.purchase.checkout.model.server.discount.Infos.CheckoutDiscount;
import com.solberia.purchase.checkout.model.server.shipment.packages.CheckoutItemListModel;
import com.solberia.purchase.checkout.model.server.shipment.packages.CheckoutShipmentPackageModels;
import com.solberia.purchase.checkout.model.server.shipment.packages.CheckoutSubmitTypes;
import com.solberia.purchase.payment.PaymentHandler;
import com.solberia.purchase.payment.PaymentPanel;
import com.solberia.purchase.payment.methods.CheckoutGateWayInfo;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.utilities.Util;
import com.solberia.views.RtlSwitch;
import com.solberia.views.TextViewTypeFace;
import com.solberia.views.XeiTextView;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.view.FloatingLabelEditText;
import com.solberia.xei.view.MaterialProgressWheel;

import java.util.List;

public class CheckoutFragment extends PurchaseBaseFragment implements CheckoutContract.View
        , PaymentPanel.OnPaymentItemClickListener
        , PaymentHandler.OnPaymentCompleteListener {

    /**
     * Argument key under which newInstance stores the delivery text that setUpView later shows.
     */
    private static final String DELIVERY_INFO_PARAM_KEY = "deliveryInfo";
    private static final String TAG = CheckoutFragment.class.getSimpleName();
    /**
     * Inflated once and reused when the fragment's view is recreated, so rows, panels and listener
     * state added earlier survive a return from the back stack.
     */
    private View rootView;
    private MaterialProgressWheel loading;
    /**
     * Both are set only by the payment panel callbacks below and read when the pay button is
     * pressed; they stay null until the user picks a method or gateway.
     */
    private CheckoutUserPaymentMethods mSelectedUserPaymentMethode;
    private CheckoutGateWayInfo mSelectedGatwayInfo;
    private CheckoutContract.Presenter mPresenter;
    private LinearLayout mCheckoutShipmentLayout;
    private LinearLayout mCheckoutSubmitCostLayout;
    private RecyclerView mCheckoutRecyclerView;
    private LinearLayout internetPaymentLayout;
    private TextView payableTextView;
    private TextView osmDiscountTextView;
    private MaterialProgressWheel buttonProgressBar;
    private LinearLayout checkoutPaymentBtn, giftCardDiscountLinearLayout;
    private XeiTextView buttonTextView;
    private MaterialProgressWheel voucherProgressBar, giftCardProgressBar;
    private LinearLayout osmDiscountLinearLayout, voucherDiscountLinearLayout;
    private CardView paymentTypeContainer, mGiftCardCardView, mVoucherCardView;
    /*
    * Voucher and Gift card part
    * */
    private TextView mVoucherTextView, mGiftCardTextView;
    private TextView voucherDiscountTextView, giftCardDiscountTextView;
    private RelativeLayout mGiftCardBody, mVoucherBody;
    private RtlSwitch mGiftCardSwitch, mVoucherSwitch;
    private XeiTextView mGiftCardBtn, mVoucherBtn;
    private FloatingLabelEditText mGiftCardEditText, mVoucherEditText;
    private ImageButton mGiftCardShutter, mVoucherShutter;
    private boolean isGiftCardBtnPressed = false, isVoucherBtnPressed = false;
    /*
    * Stepper part
    * */
    private TextViewTypeFace circleTile3TextView;
    private ImageView pass3ImageView;
    private TextViewTypeFace circleTile2TextView;
    private ImageView pass2ImageView;
    private TextViewTypeFace circleTile1TextView;
    private ImageView pass1ImageView;
    private RelativeLayout stepperLayout;
    /**
     * Payable amount from the server in its own unit; getTotalPayablePrice subtracts the discounts
     * below from it and divides by 10 for display.
     */
    private long price;
    /**
     * Each deduction is zero until the matching show method accepts it, and the hide methods set
     * it back to zero after a successful removal.
     */
    private long voucherDiscount = 0;
    private long giftCardDiscount = 0;
    private long osmUserCharge = 0;
    private TextView submitCost;
    /**
     * Created anew on every pay tap and kept so onActivityResult can pass results to the handler
     * that started the payment.
     */
    private PaymentHandler paymentHandler;
    private TicketHelper ticketHelper;
    /**
     * Each add/remove button switches between its submit and remove listener, so the same view
     * sends or deletes the code depending on whether one is applied.
     */
    private View.OnClickListener submitVoucherClickListener;
    private View.OnClickListener removeVoucherClickListener;
    private View.OnClickListener submitGiftCardClickListener;
    private View.OnClickListener removeGiftCardClickListener;

    public CheckoutFragment() {

    }

    /**
     * Only the delivery text is passed in; if the fragment is built without this factory,
     * setUpView leaves the delivery text view untouched.
     */
    public static CheckoutFragment newInstance(String deliveryInfo) {
        CheckoutFragment mFragment = new CheckoutFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DELIVERY_INFO_PARAM_KEY, deliveryInfo);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here but attached only in onViewCreated, after the views it
        // will call back into are bound.
        mPresenter = new CheckoutPresenter();
        ticketHelper = new TicketHelperDigipay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates; later calls return the same view even when the container
        // differs.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_checkout, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached view keeps its bindings, rows and panels, and the presenter is still attached,
        // so a returning view is not set up again.
        if (loading != null)
            return;
        // Views are bound before attachView, so any callback the presenter makes while attaching
        // finds non-null fields.
        setUpView(view);
        mPresenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stepper is set on every resume, not only at creation, so steps 1 and 2 show as
        // passed and step 3 as current whenever this screen returns.
        selectCheckoutFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached in onDestroy rather than when the view goes, matching the cached view, which
        // outlives single view lifecycles.
        mPresenter.detachView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUpView(View view) {
        // Binds every view once, when the cached view is first created. It wires the pay button and the paired
        // submit/remove listeners for the voucher and gift card.
        createStepperView(view);
        loading = (MaterialProgressWheel) view.findViewById(R.id.fragment_checkout_pay_loading);
        mCheckoutShipmentLayout = (LinearLayout) view.findViewById(R.id.fragment_checkout_shipment_row_layout);
        mCheckoutSubmitCostLayout = (LinearLayout) view.findViewById(R.id.fragmentCheckout_submit_cost_layout);
        paymentTypeContainer = (CardView) view.findViewById(R.id.shipment_summary_payment_type_container);
        voucherDiscountTextView = (TextView) view.findViewById(R.id.fragmentCheckout_voucher);
        giftCardDiscountTextView = (TextView) view.findViewById(R.id.fragmentCheckout_gift_card);
        osmDiscountTextView = (TextView) view.findViewById(R.id.fragmentCheckout_osm);
        voucherDiscountLinearLayout = (LinearLayout) view.findViewById(R.id.fragmentCheckout_voucherDiscount);
        giftCardDiscountLinearLayout = (LinearLayout) view.findViewById(R.id.fragmentCheckout_gift_card_discount);
        osmDiscountLinearLayout = (LinearLayout) view.findViewById(R.id.fragmentCheckout_osm_discount);
        payableTextView = (TextView) view.findViewById(R.id.fragmentCheckout_ck_payable);
        checkoutPaymentBtn = (LinearLayout) view.findViewById(R.id.fragment_checkout_paymentg_complete_btn);
        giftCardProgressBar = (MaterialProgressWheel) view.findViewById(R.id.fragmentCheckout_progressBar_gift_card_btn);
        voucherProgressBar = (MaterialProgressWheel) view.findViewById(R.id.fragmentCheckout_progressBar_voucherBtn);
        buttonTextView = (XeiTextView) view.findViewById(R.id.fragment_checkout_btn_txt);
        buttonProgressBar = (MaterialProgressWheel) view.findViewById(R.id.fragment_checkout_loading);

        // Pay tap: logs analytics, shows the button progress wheel and starts a PaymentHandler
        // with the current payable total and selections.
        checkoutPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The English title chooses which payment event is logged; a title that
                    // matches none of the three logs no method event but still logs the purchase.
                    if (mSelectedUserPaymentMethode.getEnTitle().equalsIgnoreCase("InternetCash")) {
                        UserEventLoggerImpl.getInstance().onlinePayment();
                    } else if (mSelectedUserPaymentMethode.getEnTitle().equalsIgnoreCase("MPG")) {
                        UserEventLoggerImpl.getInstance().digiPayPayment();
                    } else if (mSelectedUserPaymentMethode.getEnTitle().equalsIgnoreCase("COD")) {
                        UserEventLoggerImpl.getInstance().cashDelivery();
                    }

                    // Any exception from the analytics calls, including one from a method not yet
                    // chosen, is only logged so the payment below still starts.
                    UserEventLoggerImpl.getInstance().purchase(true,"",0, getTotalPayablePrice(price));
                } catch (Exception e) {
                    Log.e(TAG, "onClick: " + e.getMessage());
                }
                // The button is disabled here and re-enabled only by onPaymentError or
                // onPaymentSuccess, which blocks a second tap while a payment runs.
                showButtonProgressBar(true);
                // The fragment is passed twice, as the payment listener and as the fragment
                // context; the total is computed at tap time, so applied voucher and gift card
                // deductions are already included.
                paymentHandler = new PaymentHandler(PaymentHandler.PaymentPageEnum.checkout.name(),
                        getTotalPayablePrice(price),
                        mSelectedUserPaymentMethode,
                        mSelectedGatwayInfo,
                        getContext(),
                        getActivity(),
                        CheckoutFragment.this,
                        null,
                        CheckoutFragment.this);
            }
        });
        XeiTextView deliveryInfotextTextView = (XeiTextView) view.findViewById(R.id.delivery_info_text);
        // getString with a default gives an empty text when the key is missing.
        if (getArguments() != null)
            deliveryInfotextTextView.setText(getArguments().getString(DELIVERY_INFO_PARAM_KEY, ""));

        /*voucher part*/
        mVoucherCardView = (CardView) view.findViewById(R.id.fragmentCheckout_cv_voucherCard);
        mVoucherBody = (RelativeLayout) view.findViewById(R.id.fragmentCheckout_rl_voucherBody);
        mVoucherSwitch = (RtlSwitch) view.findViewById(R.id.fragmentCheckout_s_voucherSwitch);
        // The voucher body starts hidden and is shown only when the switch is turned on.
        mVoucherBody.setVisibility(View.GONE);
        mVoucherEditText = (FloatingLabelEditText) view.findViewById(R.id.fragmentCheckout_float_voucherFloatingLabelEditText);
        mVoucherTextView = (TextView) view.findViewById(R.id.fragmentCheckout_tv_voucherTextView);
        mVoucherEditText.getEditText().setTypeface(AppController.getInstance().iran);
        // The font is iran while the field is empty and roboto_medium once any text is typed, so
        // the hint and the entered code use different typefaces.
        mVoucherEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals("")) {
                    mVoucherEditText.getEditText().setTypeface(AppController.getInstance().iran);

                } else {
                    mVoucherEditText.getEditText().setTypeface(AppController.getInstance().roboto_medium);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mVoucherSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching on reveals the body; switching off hides it and clears any typed code,
                // though an already applied voucher remains until removed.
                if (b) {

                    // Posted to the body's message queue so the reveal runs after pending layout
                    // work rather than inside this callback.
                    mVoucherBody.post(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.visibleViewByCircularReveal(mVoucherBody, 300, 200, 0);
                        }
                    });
                } else {
                    mVoucherBody.setVisibility(View.GONE);
                    mVoucherEditText.getEditText().setText("");
                }
            }
        });
        mVoucherBtn = (XeiTextView) view.findViewById(R.id.fragmentCheckout_tv_voucherBtn);
        // An empty field shows a toast and sends nothing; otherwise the typed code goes to the
        // presenter, whose reply comes back through showVoucher.
        submitVoucherClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mVoucherEditText.getEditText().getText().toString().equals(""))
                    mPresenter.sendVoucher(mVoucherEditText.getEditText().getText().toString());
                else if (mVoucherEditText.getEditText().getText().toString().equals("")) {
                    Toast.makeText(getContext(), getString(R.string.voucher_notify), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Asks the presenter to delete the applied voucher; the outcome arrives in hideVoucher.
        removeVoucherClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.removeVoucher();

            }
        };
        // The submit listener is the starting state; showVoucher and hideVoucher swap it with the
        // remove listener.
        mVoucherBtn.setOnClickListener(submitVoucherClickListener);

        mVoucherShutter = (ImageButton) view.findViewById(R.id.fragmentCheckout_ib_cameraScanner);
        /*gift card part*/

        mGiftCardCardView = (CardView) view.findViewById(R.id.fragmentCheckout_cv_gift_card);
        giftCardDiscountLinearLayout = (LinearLayout) view.findViewById(R.id.fragmentCheckout_gift_card_discount);
        mGiftCardBody = (RelativeLayout) view.findViewById(R.id.fragmentCheckout_rl_gift_card_body);
        mGiftCardSwitch = (RtlSwitch) view.findViewById(R.id.fragmentCheckout_gift_card_switch);

        mGiftCardBody.setVisibility(View.GONE);
        mGiftCardEditText = (FloatingLabelEditText) view.findViewById(R.id.fragmentCheckout_flet_gift_card_floatingLabelEditText);
        mGiftCardTextView = (TextView) view.findViewById(R.id.fragmentCheckout_tv_gift_card_textView);
        mGiftCardEditText.getEditText().setTypeface(AppController.getInstance().iran);
        mGiftCardEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals("")) {
                    mGiftCardEditText.getEditText().setTypeface(AppController.getInstance().iran);

                } else {
                    mGiftCardEditText.getEditText().setTypeface(AppController.getInstance().roboto_medium);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard's Done action sends the typed gift card to the presenter and hides the
        // keyboard; returning true marks the action as consumed, any other action falls through to
        // the default handling.
        mGiftCardEditText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                if (id == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                    mPresenter.sendGiftCard(mGiftCardEditText.getEditText().getText().toString());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Here view is the root passed to setUpView, not the edited TextView, and its
                    // window token is used to close the keyboard.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return handled;
            }
        });
        mGiftCardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mGiftCardBody.post(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.visibleViewByCircularReveal(mGiftCardBody, 300, 200, 0);
                        }
                    });
                } else {
                    mGiftCardBody.setVisibility(View.GONE);
                    mGiftCardEditText.getEditText().setText("");
                }
            }
        });
        mGiftCardBtn = (XeiTextView) view.findViewById(R.id.fragmentCheckout_tv_gift_card_btn);


        /*set listener to giftCard submit button */
        submitGiftCardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mGiftCardEditText.getEditText().getText().toString().equals(""))
                    mPresenter.sendGiftCard(mGiftCardEditText.getEditText().getText().toString());
                else {
                    Toast.makeText(getContext(), getString(R.string.enter_gift_card), Toast.LENGTH_SHORT).show();

                }
            }
        };

        removeGiftCardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.removeGiftCard();
            }
        };

        // Starts in submit mode; showGiftCard and hideGiftCard switch to and from
        // removeGiftCardClickListener.
        mGiftCardBtn.setOnClickListener(submitGiftCardClickListener);
    }

    private void createStepperView(View view) {
        stepperLayout = (RelativeLayout) view.findViewById(R.id.purchase_stepper_tab_layout);
        circleTile3TextView = (TextViewTypeFace) view.findViewById(R.id.shipment_stepper_step3_circle_title);
        pass3ImageView = (ImageView) view.findViewById(R.id.shipment_stepper_step3_pass_image_view);
        circleTile2TextView = (TextViewTypeFace) view.findViewById(R.id.shipment_stepper_step2_circle_title);
        pass2ImageView = (ImageView) view.findViewById(R.id.shipment_stepper_step2_pass_image_view);
        circleTile1TextView = (TextViewTypeFace) view.findViewById(R.id.shipment_stepper_step1_circle_title);
        pass1ImageView = (ImageView) view.findViewById(R.id.shipment_stepper_step1_pass_image_view);
    }

    /**
     * Steps 1 and 2 hide their number circle and show the pass image; step 3 shows a white circle
     * with dark text and hides its pass image, marking checkout as the current step.
     */
    private void selectCheckoutFragment() {
        circleTile1TextView.setVisibility(View.INVISIBLE);
        pass1ImageView.setVisibility(View.VISIBLE);
        circleTile2TextView.setVisibility(View.INVISIBLE);
        pass2ImageView.setVisibility(View.VISIBLE);
        circleTile3TextView.setVisibility(View.VISIBLE);
        circleTile3TextView.setBackgroundResource(R.drawable.circle_white);
        circleTile3TextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.solberia_bluegrey_dark));
        pass3ImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isActive() {

        // Lets the presenter check before calling back that the fragment is still attached to an
        // activity.
        return isAdded();
    }

    @Override
    public void showVoucher(DTOVoucher dtoVoucher, String voucherCode) {
        // A voucher counts only when non-null and valid; its discount is stored, shown divided by
        // 10 with the tooman label, and the button switches to remove mode.
        if (dtoVoucher != null && dtoVoucher.isValid()) {
            voucherDiscount = dtoVoucher.getDiscount();
            voucherDiscountLinearLayout.setVisibility(View.VISIBLE);
            voucherDiscountTextView.setText(Utilities.persianizeDigitsInString("" + (dtoVoucher.getDiscount() / 10)) + " " + getActivity().getString(R.string.tooman));
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(mVoucherTextView, getString(R.string.voucher) + ": " + voucherCode);
            mVoucherEditText.setVisibility(View.GONE);
            mVoucherTextView.setVisibility(View.VISIBLE);
            mVoucherTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            mVoucherBtn.setText(getString(R.string.remove_voucher));
            mVoucherBtn.setOnClickListener(removeVoucherClickListener);
            // The payable line is recomputed after voucherDiscount is set so it already reflects
            // this voucher.
            payableTextView.setText(Utilities.persianizeDigitsInString(Util.formatPrice("" + (getTotalPayablePrice(price))) + " " + getActivity().getString(R.string.tooman)));
            // When the voucher brings the payable total to zero the payment type card is hidden,
            // as there is nothing left to pay.
            if (getTotalPayablePrice(price) == 0) {
                paymentTypeContainer.setVisibility(View.GONE);
            }
        } else {
            // On rejection the field is cleared and the server's message is shown; a null reply
            // shows a fixed error text instead.
            mVoucherEditText.getEditText().setText("");
            if (dtoVoucher != null)
                Toast.makeText(getContext(), (dtoVoucher.getMessage()), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getContext(), "متاسغانه خظا رخ داد! دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
            isVoucherBtnPressed = false;
        }
    }

    @Override
    public void hideVoucher(Boolean isDeleted) {
        // Returns early when detached, since getString and the activity calls below need an
        // attached fragment.
        if (getActivity() == null) {
            return;
        }
        // isDeleted is unboxed here, so the presenter must pass a non-null value.
        if (isDeleted) {
            mVoucherTextView.setVisibility(View.GONE);
            mVoucherEditText.setVisibility(View.VISIBLE);
            mVoucherEditText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            mVoucherBtn.setText(getString(R.string.add_voucher));
            mVoucherBtn.setOnClickListener(submitVoucherClickListener);
            voucherDiscountLinearLayout.setVisibility(View.GONE);
            voucherDiscount = 0;
            payableTextView.setText(Utilities.persianizeDigitsInString(Util.formatPrice("" + (getTotalPayablePrice(price))) + " " + getActivity().getString(R.string.tooman)));
            // The payment type card is shown again only if removing the voucher leaves something
            // to pay; with a gift card still covering the total it stays hidden.
            if (getTotalPayablePrice(price) != 0) {
                paymentTypeContainer.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.voucher_not_remove), Toast.LENGTH_SHORT).show();
        }
        isVoucherBtnPressed = false;
    }

    @Override
    public void showGiftCard(DTOGiftCard dtoGiftCard) {
        // The button is shown first in every case, undoing startGiftCardLoading even when the card
        // is rejected.
        mGiftCardBtn.setVisibility(View.VISIBLE);
        if (dtoGiftCard != null && dtoGiftCard.isValid()) {
            giftCardProgressBar.setVisibility(View.GONE);
            mGiftCardCardView.setVisibility(View.VISIBLE);
            mGiftCardCardView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            // payableBeforeCard must be taken before giftCardDiscount is set below. Otherwise it would already
            // include this card's deduction.
            long payableBeforeCard = getTotalPayablePrice(price);
            giftCardDiscountLinearLayout.setVisibility(View.VISIBLE);
            // Caps the shown discount at what is left to pay. Example: payable 50,000 and card
            // discount 800,000 gives 80,000 after division, which is more, so 50,000 is shown.
            if (dtoGiftCard.getDiscount() / 10 > payableBeforeCard) {
                giftCardDiscountTextView.setText(Utilities.persianizeDigitsInString("" + payableBeforeCard + " " + getActivity().getString(R.string.tooman)));
            } else {
                giftCardDiscountTextView.setText(Utilities.persianizeDigitsInString("" + (dtoGiftCard.getDiscount() / 10)) + " " + getActivity().getString(R.string.tooman));
            }
            // Stored uncapped; getTotalPayablePrice clamps the result at zero, so a card larger
            // than the balance gives a total of 0.
            giftCardDiscount = dtoGiftCard.getDiscount();
            payableTextView.setText(Utilities.persianizeDigitsInString(Util.formatPrice("" + getTotalPayablePrice(price)) + " " + getActivity().getString(R.string.tooman)));
            mGiftCardBody.setVisibility(View.VISIBLE);
            mGiftCardTextView.setText((Utilities.persianizeDigitsInString(dtoGiftCard.getMessage())));
            mGiftCardEditText.setVisibility(View.GONE);
            mGiftCardTextView.setVisibility(View.VISIBLE);
            mGiftCardTextView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            mGiftCardBtn.setText(getString(R.string.remove_gift_card));
            mGiftCardBtn.setOnClickListener(removeGiftCardClickListener);
            // A card that covers the whole balance hides the payment type card, just as a voucher
            // does.
            if (getTotalPayablePrice(price) == 0) {
                paymentTypeContainer.setVisibility(View.GONE);
            }
        } else if (dtoGiftCard != null) {
            Toast.makeText(getContext(), dtoGiftCard.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "متاسغانه خظا رخ داد! دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
        }
        isGiftCardBtnPressed = false;
    }

    @Override
    public void hideGiftCard(Boolean isDeleted) {
        if (getActivity() == null) {
            return;
        }
        if (isDeleted) {
            mGiftCardTextView.setVisibility(View.GONE);
            mGiftCardEditText.setVisibility(View.VISIBLE);
            mGiftCardEditText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            mGiftCardBtn.setText(getString(R.string.add_gift_card));
            mGiftCardBtn.setOnClickListener(submitGiftCardClickListener);
            giftCardDiscountLinearLayout.setVisibility(View.GONE);
            giftCardDiscount = 0;
            payableTextView.setText(Utilities.persianizeDigitsInString(Util.formatPrice("" + (getTotalPayablePrice(price))) + " " + getActivity().getString(R.string.tooman)));
            if (getTotalPayablePrice(price) != 0) {
                paymentTypeContainer.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.gift_card_not_remove), Toast.LENGTH_SHORT).show();
        }
        isGiftCardBtnPressed = false;
    }

    @Override
    public void addDiscountView(List<CheckoutDiscount> checkoutDiscountList) {

    }


    @Override
    public void addShipmentDeliveryCost(CheckoutSubmitTypes submitTypes, int index) {
        // Index 1 is the first cost row, so the container becomes visible once before any rows are
        // added; later indexes only append.
        if (index == 1) {
            mCheckoutSubmitCostLayout.setVisibility(View.VISIBLE);
        }
        // A detached fragment adds nothing, though the container may already have been made
        // visible above.
        if (getActivity() == null) {
            return;
        }
        View mCheckoutsubmitCostRow = getActivity().getLayoutInflater().inflate(R.layout.fragment_checkout_submit_cost_row, null);
        mCheckoutSubmitCostLayout.addView(mCheckoutsubmitCostRow);
        // submitCost always points at the value view of the most recently added row.
        submitCost = (TextView) mCheckoutsubmitCostRow.findViewById(R.id.fragmentCheckout_submit_cost_row_value);
        XeiTextView submitCostTile = (XeiTextView) mCheckoutsubmitCostRow.findViewById(R.id.fragmentCheckout_submit_cost_row_tv);
        submitCostTile.setText("هزینه ارسال مرسوله " + Utilities.persianizeDigitsInString(index + ""));
        // A non-zero cost gets digit conversion and the tooman label; a zero cost shows the
        // display text as given.
        if (submitTypes.getCost() != 0) {
            submitCost.setText(Utilities.persianizeDigitsInString(submitTypes.getDisplayCost()) + " " + getActivity().getString(R.string.tooman));
        } else submitCost.setText(submitTypes.getDisplayCost());

    }

    @Override
    public void startGiftCardLoading() {
        // The button and its progress wheel swap visibility, so only one shows while a gift card
        // request runs; the voucher pair below works the same way.
        mGiftCardBtn.setVisibility(View.GONE);
        giftCardProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopGiftCardLoading() {
        mGiftCardBtn.setVisibility(View.VISIBLE);
        giftCardProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void startVoucherLoading() {
        mVoucherBtn.setVisibility(View.GONE);
        voucherProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopVoucherLoading() {
        mVoucherBtn.setVisibility(View.VISIBLE);
        voucherProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showAmounts(CheckoutDiscount checkoutDiscount) {
        // The loading wheel is hidden and the pay button shown even when no amounts arrive, so a
        // null reply still leaves a usable screen.
        loading.setVisibility(View.GONE);
        checkoutPaymentBtn.setVisibility(View.VISIBLE);
        if (checkoutDiscount == null) {
            return;
        }
        // price is replaced with each call; the stored discounts are kept and subtracted again in
        // the payable line below.
        price = checkoutDiscount.getPayableAmount();
        // The OSM charge is stored only when the server says it is used; otherwise it keeps its
        // earlier value, zero at the start.
        if (checkoutDiscount.getUseOSM()) {
            osmDiscountLinearLayout.setVisibility(View.VISIBLE);
            osmUserCharge = checkoutDiscount.getOsmUserCharge();
            osmDiscountTextView.setText(Utilities.persianizeDigitsInString("" + (osmUserCharge / 10)) + " " + getActivity().getString(R.string.tooman));
        }
        payableTextView.setText(Utilities.persianizeDigitsInString(Util.formatPrice("" + (getTotalPayablePrice(price))) + " " + getActivity().getString(R.string.tooman)));

    }


    @Override
    public void showPaymentType(List<CheckoutUserPaymentMethods> paymentMethods) {
        // A null or empty list adds no panel, leaving the pay button without a selected method.
        if (paymentMethods == null || paymentMethods.size() == 0)
            return;

        // The panel reports picks to this fragment through onPaymentModeClick and
        // onBankGatewayClick; each call adds another panel to the container.
        PaymentPanel paymentPanel = new PaymentPanel(paymentMethods, this);
        paymentTypeContainer.addView(paymentPanel.showPaymentPanel(getActivity()));

    }


    @Override
    public void showDeliveriInfo() {

    }

    @Override
    public void addShipmentRow(final CheckoutShipmentPackageModels packages, int position, int count) {

        // Each call inflates and appends one package card; nothing is added when packages is null
        // or the fragment is detached.
        if (packages != null && getActivity() != null) {
            View mCheckoutShipmentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_checkout_shipment_layout, null);
            mCheckoutShipmentLayout.addView(mCheckoutShipmentView);
            mCheckoutRecyclerView = (RecyclerView) mCheckoutShipmentView.findViewById(R.id.fragment_checkout_shipment_row_recycler_view);
            XeiTextView shipmentNumberTextView = (XeiTextView) mCheckoutShipmentView.findViewById(R.id.fragment_checkout_shipment_row_number_tv);
            XeiTextView shipmentRowDetailTextView = (XeiTextView) mCheckoutShipmentView.findViewById(R.id.fragment_checkout_shipment_row_detail_tv);
            XeiTextView shipmentSendByTextView = (XeiTextView) mCheckoutShipmentView.findViewById(R.id.fragment_checkout_shipment_row_send_by_tv);
            shipmentSendByTextView.setText("ارسال توسط " + packages.getShipmentBy());

            // The package's items scroll horizontally in a fixed-size list with one adapter per
            // package.
            mCheckoutRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mCheckoutRecyclerView.setLayoutManager(layoutManager);
            CheckoutShipmentRowAdapter checkoutShipmentRowAdapter = new CheckoutShipmentRowAdapter(getContext(), packages.getItems());
            mCheckoutRecyclerView.setAdapter(checkoutShipmentRowAdapter);
            List<CheckoutItemListModel> productLists = packages.getItems();
            // Jumps to the last item; skipped for an empty list so no negative position is
            // requested.
            if (productLists.size() != 0) {
                mCheckoutRecyclerView.scrollToPosition(productLists.size() - 1);
            }
            shipmentNumberTextView.setText(Utilities.persianizeDigitsInString("مرسوله " + position + " از " + count));

            // The detail sentence is built from the shipper, then the submit type with its cost if
            // present, then the first date scope only if any exist, and a closing phrase.
            StringBuilder shipmentRowDetail = new StringBuilder();
            shipmentRowDetail.append("این مرسوله توسط ");
            shipmentRowDetail.append(packages.getShipmentBy());
            if (packages.getSubmitTypes() != null) {
                shipmentRowDetail.append(" و از طریق ارسال ");
                shipmentRowDetail.append(packages.getSubmitTypes().getTitle());
                shipmentRowDetail.append(" با هزینه ");
                if (packages.getSubmitTypes().getCost() == 0)
                    shipmentRowDetail.append(packages.getSubmitTypes().getDisplayCost());
                else {
                    shipmentRowDetail.append(Utilities.persianizeDigitsInString(packages.getSubmitTypes().getDisplayCost()));
                    shipmentRowDetail.append(" تومان ");
                }
            }
            if (packages.getDateTimeScopes() != null && packages.getDateTimeScopes().size() != 0) {
                shipmentRowDetail.append(" در تاریخ ");
                shipmentRowDetail.append(Utilities.persianizeDigitsInString(packages.getDateTimeScopes().get(0).getDateString()));
                shipmentRowDetail.append(" و بازه زمانی ");
                shipmentRowDetail.append(Utilities.persianizeDigitsInString(packages.getDateTimeScopes().get(0).getScopeTimes()));
            }
            shipmentRowDetail.append(" تحویل داده خواهد شد. ");
            shipmentRowDetailTextView.setText(Utilities.persianizeDigitsInString(shipmentRowDetail.toString()));
        }
    }


    @Override
    public void showShipmentDeliveryInfo() {

    }

    @Override
    public void showErrorSavePayment(String message) {

    }

    @Override
    public void successSavePayment() {

    }

    @Override
    public void showButtonProgressBar(boolean showProgressBar) {
        // Showing progress hides the label and disables the button; hiding it restores both.
        if (showProgressBar) {
            buttonTextView.setVisibility(View.GONE);
            buttonProgressBar.setVisibility(View.VISIBLE);
            checkoutPaymentBtn.setEnabled(false);
        } else {
            buttonTextView.setVisibility(View.VISIBLE);
            buttonProgressBar.setVisibility(View.GONE);
            checkoutPaymentBtn.setEnabled(true);
        }

    }

    private long getTotalPayablePrice(long price) {
        // Deductions come off the server amount before dividing by 10, and negatives clamp to 0.
        // Example: price 1,500,000, voucher 300,000, OSM 200,000 gives 1,000,000 / 10 = 100,000;
        // adding a 2,000,000 gift card would give 0.
        long p = (price - voucherDiscount - giftCardDiscount - osmUserCharge) / 10;
        return p > 0 ? p : 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the handler only after a pay tap has created one; earlier results are
        // ignored here.
        if (paymentHandler != null) {
            paymentHandler.onResultActivity(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPaymentModeClick(CheckoutUserPaymentMethods checkoutUserPaymentMethod) {
        // Stores the pick for the pay button; a null pick is stored too and only the log is
        // skipped.
        mSelectedUserPaymentMethode = checkoutUserPaymentMethod;
        if (mSelectedUserPaymentMethode != null)
            Log.i(TAG, "onPaymentModeClick: " + mSelectedUserPaymentMethode.getId() + " : " + mSelectedUserPaymentMethode.getFaTitle());
    }

    @Override
    public void onBankGatewayClick(CheckoutGateWayInfo checkoutGateWayInfo) {
        // Same as the method pick: the gateway is kept for the next PaymentHandler and logged when
        // non-null.
        mSelectedGatwayInfo = checkoutGateWayInfo;
        if (mSelectedGatwayInfo != null)
            Log.i(TAG, "onBankGatewayClick: " + mSelectedGatwayInfo.getId() + ": " + mSelectedGatwayInfo.getTitle());
    }

    @Override
    public void onPaymentError(String message) {

        try {
            // Shows the handler's message, with the concatenation turning a null message into
            // text, and catches a NullPointerException so the button is still reset below.
            Toast.makeText(getActivity(), message +"", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.getStackTrace();
        }

        showButtonProgressBar(false);

    }

    @Override
    public void onPaymentSuccess() {
        // On success only the button is reset; no navigation happens here.
        showButtonProgressBar(false);
    }
}
