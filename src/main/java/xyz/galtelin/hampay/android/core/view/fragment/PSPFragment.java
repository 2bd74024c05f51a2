/*
 * Runs an in-app payment screen from its first request to a paid result. It checks whether terms
 * must be accepted, asks whether the device is trusted, requests the purchase, then collects a
 * card, PIN2 and CVV2 and sends the payment. Each step is a presenter whose callback in this
 * fragment starts the next one: TAC check, terms dialog if needed, device inquiry, second-factor
 * verification if the device is not trusted, purchase request, payment. The purchase response is
 * the state that later steps read; it is handed to ActMain and saved to the instance state, so a
 * recreated view skips the requests. An on-screen numeric keyboard types into whichever secret
 * field was last selected.
 */
package xyz.galtelin.hampay.android.core.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.common.CompletePaymentObject;
import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.common.ModelLayerImpl;
import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.presenter.device.DeviceInquiryPresenter;
import xyz.galtelin.hampay.android.core.presenter.device.DeviceInquiryView;
import xyz.galtelin.hampay.android.core.presenter.device.StatisticalDeviceInquiryPresenter;
import xyz.galtelin.hampay.android.core.presenter.payment.PayView;
import xyz.galtelin.hampay.android.core.presenter.payment.PaymentPresenter;
import xyz.galtelin.hampay.android.core.presenter.payment.PaymentPresenterImpl;
import xyz.galtelin.hampay.android.core.presenter.purchase.PurchasePresenter;
import xyz.galtelin.hampay.android.core.presenter.purchase.PurchaseStatusPresenter;
import xyz.galtelin.hampay.android.core.presenter.purchase.PurchaseStatusView;
import xyz.galtelin.hampay.android.core.presenter.purchase.PurchaseView;
import xyz.galtelin.hampay.android.core.presenter.purchase.SignPresenter;
import xyz.galtelin.hampay.android.core.presenter.purchase.SignView;
import xyz.galtelin.hampay.android.core.presenter.purchase.StatisticalPurchasePresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacAcceptPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacAcceptView;
import xyz.galtelin.hampay.android.core.presenter.tac.TacCheckPresenter;
import xyz.galtelin.hampay.android.core.utils.common.AppUtils;
import xyz.galtelin.hampay.android.core.utils.dialog.CardListManager;
import xyz.galtelin.hampay.android.core.utils.dialog.DialogUtils;
import xyz.galtelin.hampay.android.core.utils.dialog.MessageDialog;
import xyz.galtelin.hampay.android.core.utils.dialog.TermsDialog;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;
import xyz.galtelin.hampay.android.core.view.activity.ActVerifySecondFactor;
import xyz.galtelin.hampay.android.core.widgets.FooterButton;
import xyz.galtelin.hampay.android.core.widgets.NumericKeyBoard;
import xyz.galtelin.hampay.android.core.widgets.SelectCardWidget;
import xyz.galtelin.hampay.android.core.widgets.edittext.MaterialEditText;
import xyz.galtelin.hampay.common.common.OSName;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.inapp.model.dto.CardDTO;
import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.common.inapp.model.dto.DeviceStatus;
import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseResponse;
import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseStatusInquiryResponse;
import xyz.galtelin.hampay.common.inapp.model.response.InAppTACResponse;
import xyz.galtelin.hampay.common.inapp.model.response.SignToPayResponse;
import xyz.galtelin.hampay.common.inapp.model.response.UserDeviceInquiryResponse;
import xyz.galtelin.hampay.common.pspproxy.model.response.NetPayResponse;

/**
 * Implements the view interfaces of its presenters, so their results come back as the on...
 * callbacks below; the card list, terms dialog and keyboard also report to this fragment.
 */
public class PSPFragment extends Fragment implements DeviceInquiryView,
        PurchaseView, PurchaseStatusView, TacAcceptView, PayView,
        CardListManager.CardSelectionCallback, TermsDialog.TermsListener,
        NumericKeyBoard.OnKeyPressedListener {

    /**
     * Chooses which field onKey writes to; selectPin2Input and selectCvv2Input set it.
     */
    enum WhichWidget {
        CVV2,
        PIN2
    }

    /**
     * Starts at PIN2, so keys pressed before any field is selected go to the PIN2 input.
     */
    private WhichWidget currentWidget = WhichWidget.PIN2;

    /**
     * Null until the purchase request succeeds or a saved state is restored; submitPayment,
     * applyPurchaseData and the pay and status callbacks all read it.
     */
    private InAppPurchaseResponse purchaseResponse;

    /**
     * Its results arrive in onPurchaseStatus.
     */
    private PurchaseStatusPresenter statusPresentor;
    private TextView headerCancelView;
    private FooterButton payButton;

    private PurchasePresenter purchasePresenter;
    private TacAcceptPresenter tacPresenter;
    private LinearLayout mainLayout;
    private DeviceInquiryPresenter deviceInquiryPresenter;
    private LinearLayout addCardLayout;
    private LinearLayout addCardButtonLayout;
    private LinearLayout selectCardLayout;
    private LinearLayout pinLayout;
    MaterialEditText cvv2Input;
    MaterialEditText pin2Input;
    private TextView validateMerchantView;
    private TextView moreInfoView;
    private SelectCardWidget cardSelector;

    private ModelLayerImpl modelLayer;
    /**
     * Holds the cards the picker offers; applyPurchaseData fills it.
     */
    CardListManager cardListManager;

    private NumericKeyBoard keyboard;

    RelativeLayout totalAmountLayout;
    private TextView amountDescriptionView;
    private TextView totalAmountView;
    /**
     * Built anew on every submit that passes the input checks.
     */
    private PaymentPresenter paymentPresenter;

    /**
     * Created only for a payment whose card has no digital signature yet.
     */
    private SignPresenter signPresenter;
    private TextView merchantInfoView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_psp, container, false);
        bindViews(view);

        // The field is checked too because the fragment object can outlive its view and still hold
        // the response. Only when the field is null is the saved copy read back and handed to
        // ActMain again.
        if (savedInstanceState != null && purchaseResponse == null) {
            purchaseResponse = (InAppPurchaseResponse)
                    savedInstanceState.getSerializable("purchase_data");
            ((ActMain)getActivity()).setInAppPurchaseResponse(purchaseResponse);
        }

        // Without purchase data the whole chain starts from the TAC check, and each callback
        // starts the next request. The purchase and device inquiry presenters are created only
        // here.
        if (purchaseResponse == null) {
            purchasePresenter = new StatisticalPurchasePresenter(modelLayer, this);
            deviceInquiryPresenter = new StatisticalDeviceInquiryPresenter(modelLayer, this);
            tacPresenter = new TacCheckPresenter(modelLayer, this);
            tacPresenter.requestTac();
        } else {
            // With data already present, the requests are skipped and the screen is filled at
            // once.
            setReady(true);
            applyPurchaseData();
        }

        return view;
    }

    private void bindViews(View v) {
        // The model layer is created here, before onCreateView builds its presenters, because they
        // all take modelLayer.
        modelLayer = new ModelLayerImpl(getActivity());
        statusPresentor = new PurchaseStatusPresenter(modelLayer, this);
        cardListManager = new CardListManager();

        headerCancelView = (TextView) v.findViewById(R.id.tvHeaderCancel);
        payButton = (FooterButton) v.findViewById(R.id.ftrPspPay);
        addCardLayout = (LinearLayout) v.findViewById(R.id.lnrPspAddCard);
        addCardButtonLayout = (LinearLayout) v.findViewById(R.id.lnrPspAddCardButton);
        selectCardLayout = (LinearLayout) v.findViewById(R.id.lnrSelectCardCredentials);
        totalAmountLayout = (RelativeLayout) v.findViewById(R.id.rlTotalAmount);
        cardSelector = (SelectCardWidget) v.findViewById(R.id.cardSelectingWidget);
        pinLayout = (LinearLayout) v.findViewById(R.id.llEt);
        cvv2Input = (MaterialEditText) v.findViewById(R.id.etCVV2);
        pin2Input = (MaterialEditText) v.findViewById(R.id.etPin2);
        moreInfoView = (TextView) v.findViewById(R.id.tvPspMoreInfo);
        validateMerchantView = (TextView) v.findViewById(R.id.tvPspValidateMerchant);
        totalAmountView = (TextView) v.findViewById(R.id.tvTotalAmount);
        amountDescriptionView = (TextView) v.findViewById(R.id.tvAmountDescription);
        keyboard = (NumericKeyBoard) v.findViewById(R.id.keyboard);
        cardSelector = (SelectCardWidget) v.findViewById(R.id.cardSelectingWidget);
        mainLayout = (LinearLayout) v.findViewById(R.id.llMain);
        merchantInfoView = (TextView) v.findViewById(R.id.tvPspMerchantInfo);

        // Both card sections start hidden; applyPurchaseData shows one of them once the card list
        // is known.
        selectCardLayout.setVisibility(View.GONE);
        addCardLayout.setVisibility(View.GONE);
        // Opens ipgUrl, which stays empty until applyPurchaseData builds it.
        addCardLayout.setOnClickListener(clickAddCardLayout);

        payButton.setOnClickListener(clickPay);
        headerCancelView.setOnClickListener(clickHeaderCancel);
        keyboard.setOnKeyPressedListener(this);

        // show the total amount again once the keyboard goes away
        keyboard.setListener(() -> totalAmountLayout.setVisibility(View.VISIBLE));

        // A touch moves focus to the field and returns the select result. That result is always
        // true, so the touch is consumed and the field's own touch handling is skipped.
        cvv2Input.setOnTouchListener((view, motionEvent) -> {
            cvv2Input.requestFocus();
            return selectCvv2Input();
        });
        // Focus that arrives another way, such as from the next button on the PIN2 keyboard, also
        // selects CVV2 and switches the keyboard to it.
        cvv2Input.setOnFocusChangeListener((v2, hasFocus) -> {
            if (hasFocus) {
                selectCvv2Input();
            }
        });

        pin2Input.setOnTouchListener((view, motionEvent) -> {
            pin2Input.requestFocus();
            return selectPin2Input();
        });
        pin2Input.setOnFocusChangeListener((v22, hasFocus) -> selectPin2Input());

        // The picker reports the chosen card back through onCardSelected.
        cardSelector.setOnClickListener(view ->
                cardListManager.showCardSelector(getActivity(), this, ipgUrl));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a fetched response is saved, under the key that onCreateView reads back.
        if (purchaseResponse != null) {
            Log.d("MyLog", "savingToInstanceState");
            outState.putSerializable("purchase_data", purchaseResponse);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the numeric keyboard and routes its keys to PIN2. A card must be selected first;
     * otherwise only a toast appears and currentWidget stays as it was. Returns true in both
     * cases.
     */
    final boolean selectPin2Input() {
        if (cardSelector.getCardInfo() == null) {
            Toast.makeText(getActivity(), R.string.msg_error_first_select_card, Toast.LENGTH_SHORT).show();
            return true;
        }
        totalAmountLayout.setVisibility(View.GONE);

        keyboard.setVisibility(View.VISIBLE);
        keyboard.expandKeyboard();
        // The next button moves focus to CVV2, which fires the CVV2 focus listener and hands the
        // keyboard over.
        keyboard.setActionButtonText(R.string.next, new NumericKeyBoard.INumericAction() {
            @Override
            public void buttonClicked() {
                pin2Input.clearFocus();
                cvv2Input.requestFocus();
            }
        });

        currentWidget = WhichWidget.PIN2;
        return true;
    }

    /**
     * Works like selectPin2Input but for CVV2. Here the action button closes the keyboard, because
     * CVV2 is the last field.
     */
    final boolean selectCvv2Input() {
        if (cardSelector.getCardInfo() == null) {
            Toast.makeText(getActivity(), R.string.msg_error_first_select_card, Toast.LENGTH_SHORT).show();
            return true;
        }

        totalAmountLayout.setVisibility(View.GONE);
        keyboard.setVisibility(View.VISIBLE);
        keyboard.expandKeyboard();
        keyboard.setActionButtonText(R.string.str_close_button, new NumericKeyBoard.INumericAction() {
            @Override
            public void buttonClicked() {
                keyboard.collapseKeyboard();
            }
        });

        currentWidget = WhichWidget.CVV2;
        return true;
    }

    private View.OnClickListener clickHeaderCancel = view -> returnToMain();

    private View.OnClickListener clickPay = view -> submitPayment();

    private View.OnClickListener clickAddCardLayout = view ->
            AppUtils.openInBrowser(PSPFragment.this.getContext(), PSPFragment.this.ipgUrl);

    /**
     * Called when a card is chosen, so a new card starts with empty PIN2 and CVV2 fields.
     */
    private void clearInputs() {
        pin2Input.setText("");
        cvv2Input.setText("");
    }

    /**
     * Validates the form and starts the payment. The pay button is disabled first, so a second tap
     * cannot start a second payment. Each validation failure below enables it again, and the pay
     * and sign callbacks enable it when they finish.
     */
    public void submitPayment() {
        payButton.setEnabled(false);
        // Without purchase data or PSP info there is nothing to pay.
        if (purchaseResponse == null || purchaseResponse.getPspInfo() == null) {
            payButton.setEnabled(true);
            return;
        }

        // With no saved cards, or with amount plus fee plus VAT above 500000000, the browser page
        // is opened instead. For example, amount 499000000, fee 800000 and VAT 300000 total
        // 500100000, so that payment goes to the browser.
        if (purchaseResponse.getCardList().size() == 0 ||
                500000000L <
            purchaseResponse.getAmount() + purchaseResponse.getFeeCharge() + purchaseResponse.getVat()) {
            AppUtils.openInBrowser(getActivity(), ipgUrl);
            return;
        }

        if (cardSelector.getSelectedCardID() == "-1") {
            Toast.makeText(getActivity(), getString(R.string.msg_error_select_card_number), Toast.LENGTH_SHORT).show();
            payButton.setEnabled(true);
            return;
        }

        if (pin2Input.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.msg_error_empty_pin2), Toast.LENGTH_SHORT).show();
            payButton.setEnabled(true);
            return;
        }

        // PIN2 needs at least five characters; four or fewer are rejected.
        if (pin2Input.getText().toString().length() <= 4) {
            Toast.makeText(getActivity(), getString(R.string.msg_error_pin2_min_lenght), Toast.LENGTH_SHORT).show();
            payButton.setEnabled(true);
            return;
        }

        if (cvv2Input.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.msg_error_empty_cvv2), Toast.LENGTH_SHORT).show();
            payButton.setEnabled(true);
            return;
        }

        // CVV2 needs at least three characters.
        if (cvv2Input.getText().toString().length() < 3) {
            Toast.makeText(getActivity(), getString(R.string.msg_error_cvv2_min_lenght), Toast.LENGTH_SHORT).show();
            payButton.setEnabled(true);
            return;
        }

        // Built with the PSP encryption key and IV, and kept in a field so the sign callback below
        // can reuse it.
        paymentPresenter = new PaymentPresenterImpl(modelLayer, this,
                purchaseResponse.getPspInfo().getPspEncKey(),
                purchaseResponse.getPspInfo().getIvKey());

        // The card details supply the expiry date and signature, so a selected card without
        // details stops here.
        if (cardSelector.getCardInfo() == null) {
            Toast.makeText(getActivity(), getString(R.string.msg_error_select_card_number), Toast.LENGTH_SHORT).show();
            payButton.setEnabled(true);
            return;
        }

        // A card with a non-empty digital signature is paid right away with that signature. The
        // amount sent is amount plus fee; VAT is not included.
        if (cardSelector.getCardInfo().getDigitalSignature() != null
                && !cardSelector.getCardInfo().getDigitalSignature().equals("")) {
            paymentPresenter.pay(
                    cvv2Input.getText().toString().trim(),
                    cardSelector.getCardInfo().getExpireDate(),
                    pin2Input.getText().toString().trim(),
                    purchaseResponse.getPspInfo().getCellNumber(),
                    purchaseResponse.getAmount() + purchaseResponse.getFeeCharge(),
                    purchaseResponse.getProductCode(),
                    purchaseResponse.getPspInfo().getTerminalId(),
                    purchaseResponse.getPspInfo().getSenderTerminalId(),
                    cardSelector.getSelectedCardID(),
                    cardSelector.getCardInfo().getDigitalSignature(),
                    AppUtils.getMerchantKey(getActivity()),
                    purchaseResponse.getTrackingCode(),
                    purchaseResponse.getPspInfo().getPayURL());
        } else {
            // the card has no signature yet, so it is signed before paying
            signPresenter = new SignPresenter(new ModelLayerImpl(getActivity()), new SignView() {
                @Override
                public void onSignToPay(boolean result, ResponseMessage<SignToPayResponse> signToPayResponseResponseMessage, String errorMessage) {
                    // On success, the signed data from the sign response takes the place of the
                    // card's signature; every other argument matches the direct call above.
                    if (result) {
                        paymentPresenter.pay(
                                cvv2Input.getText().toString().trim(),
                                cardSelector.getCardInfo().getExpireDate(),
                                pin2Input.getText().toString().trim(),
                                purchaseResponse.getPspInfo().getCellNumber(),
                                purchaseResponse.getAmount() + purchaseResponse.getFeeCharge(),
                                purchaseResponse.getProductCode(),
                                purchaseResponse.getPspInfo().getTerminalId(),
                                purchaseResponse.getPspInfo().getSenderTerminalId(),
                                cardSelector.getSelectedCardID(),
                                signToPayResponseResponseMessage.getService().getSignedData(),
                                AppUtils.getMerchantKey(getActivity()),
                                purchaseResponse.getTrackingCode(),
                                purchaseResponse.getPspInfo().getPayURL());
                    } else {
                        // A failed signature gives the button back and shows the error.
                        payButton.setEnabled(true);
                        showError(signPresenter, errorMessage);
                    }
                }

                @Override
                public void showProgress() {
                    PSPFragment.this.showProgress();
                }

                // Here hideProgress makes the form ready, unlike the fragment's own hideProgress,
                // which does nothing.
                @Override
                public void hideProgress() {
                    setReady(true);
                }

                @Override
                public void showError(BasePresenter presenter, String messageText) {
                    // The error is always shown against signPresenter, whichever presenter is
                    // passed in.
                    PSPFragment.this.showError(signPresenter, messageText);
                    payButton.setEnabled(true);
                }
            });
            // The signature is requested for this product code and card id, and the answer arrives
            // in onSignToPay.
            signPresenter.requestSignature(purchaseResponse.getProductCode(), cardSelector.getSelectedCardID());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The second factor's answer: a device now trusted goes on to the purchase, a cancel leaves.
        if (requestCode == Const.REQUEST.HP_VERIFY_SECOND_FACTOR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The main layout was hidden when verification started in onDeviceInquiry. It is
                // shown again before the device is asked once more.
                mainLayout.setVisibility(View.VISIBLE);
                requestDeviceInquiry();
            } else {
                returnToMain();
            }
        }
    }

    /**
     * Ends the flow through ActMain with the values 0 and -103. The header cancel and a cancelled
     * second factor both lead here.
     */
    public void returnToMain() {
        ((ActMain)getActivity()).finishWithResultCode(0, -103);
    }

    /**
     * Used when the terms are declined: it starts ActMain with psp_response -104 in the intent and
     * finishes the current activity.
     */
    private void goToMainWithError() {
        setReady(true);
        Intent returnIntent = new Intent(getActivity(), ActMain.class);
        returnIntent.putExtra("psp_response", -104);
        startActivity(returnIntent);
        getActivity().finish();
    }

    /**
     * Presenters call this when a request starts. Because hideProgress does nothing, the progress
     * ends only when a result callback calls setReady(true).
     */
    @Override
    public void showProgress() {
        setReady(false);
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError(BasePresenter presenter, String messageText) {
        // The form is made usable again before the dialog, so the user can retry.
        setReady(true);
        DialogUtils.showErrorDialog(getActivity(), presenter, messageText, false, true);
    }

    /**
     * On success, the response becomes the shared purchase data, is passed to ActMain and fills
     * the screen. On failure, showError stops the progress.
     */
    @Override
    public void onPurchaseResponse(boolean result, ResponseMessage<InAppPurchaseResponse> responseMessage, String errorMessage) {
        if (result) {
            setReady(true);
            purchaseResponse = responseMessage.getService();
            ((ActMain)getActivity()).setInAppPurchaseResponse(purchaseResponse);
            applyPurchaseData();
        } else {
            showError(purchasePresenter, errorMessage);
        }
    }

    /**
     * Fills the screen from purchaseResponse: the card list and first card, the add-card URL, the
     * fee text, the merchant name and the total.
     */
    private void applyPurchaseData() {
        if (purchaseResponse == null) return;

        cardListManager.setCards(purchaseResponse.getCardList());
        if (purchaseResponse.getCardList() != null && purchaseResponse.getCardList().size() > 0)
            onCardSelected(purchaseResponse.getCardList().get(0));

        // The add-card URL is the IPG base from the model layer followed by the PSP token.
        // getPspInfo is used here without a null check, so the response must carry PSP info.
        ipgUrl = modelLayer.getIPGUrl() + purchaseResponse.getPspInfo().getToken();

        long feeCharge = purchaseResponse.getFeeCharge();
        String chargeFormat = getString(R.string.fee_formatter, feeCharge);
        String merchantNameFormat = getString(R.string.validate_merchant, purchaseResponse.getMerchantName());

        merchantInfoView.setText(merchantNameFormat);

        moreInfoView.setOnClickListener(view ->
                ((ActMain) getActivity()).showFragment(ActMain.FRAGMENT_TYPE.MORE_INFO));
        amountDescriptionView.setText(chargeFormat);

        validateMerchantView.setOnClickListener(view -> openTrustedPage());

        // Shows amount plus fee, divided by ten with integer division and followed by a fixed unit
        // word; VAT is left out. For example, 12345 plus 500 gives 12845, shown as 1284.
        totalAmountView.setText(String.format("%d \u062a\u0648\u0645\u0627\u0646",
                (purchaseResponse.getAmount() + purchaseResponse.getFeeCharge()) / 10L));
        // With cards, the select section shows and the first card is selected. With an empty list,
        // only the add-card section shows and paying is turned off. A null list leaves both
        // sections hidden, as bindViews set them.
        if (purchaseResponse != null && purchaseResponse.getCardList() != null)  {
            if (purchaseResponse.getCardList().size() > 0) {
                selectCardLayout.setVisibility(View.VISIBLE);
                addCardLayout.setVisibility(View.GONE);

                onCardSelected(purchaseResponse.getCardList().get(0));
                payButton.setEnabled(true);
            } else {
                selectCardLayout.setVisibility(View.GONE);
                addCardLayout.setVisibility(View.VISIBLE);
                payButton.setEnabled(false);
            }
        }

    }

    /**
     * Opens the trusted-page URL from the model layer in any app that handles it. A failure to
     * start one is caught and shown as a toast.
     */
    final void openTrustedPage() {
        try {
            Uri url = Uri.parse(new ModelLayerImpl(getActivity()).getTrustedPageUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.no_compatible_browser, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by applyPurchaseData; empty before that.
     */
    String ipgUrl = "";

    @Override
    public void showPayResult(PayView.PayState pspProxyPayResult, ResponseMessage<NetPayResponse> netPayResponseResponseMessage, String errorMessage) {
        // A result that arrives while the fragment is not resumed changes nothing on screen.
        if (!isResumed()) return;

        payButton.setEnabled(true);
        switch (pspProxyPayResult) {
            // The two error cases show the message and leave the form ready for another try.
            case EXCEPTION:
                setReady(true);
                MessageDialog.show(getActivity(), errorMessage);
                break;
            case SHOW_RETRY:
                setReady(true);
                MessageDialog.show(getActivity(), errorMessage);
                break;
            // SUCCESS and PSP_PROXY_GENERIC_ERROR both go to the completion screen marked done,
            // with no status result. The object is stored on ActMain and passed under the argument
            // key that PayCompleteFragment reads.
            case SUCCESS:
            case PSP_PROXY_GENERIC_ERROR:
                CompletePaymentObject completePaymentObject = new CompletePaymentObject(true,
                        String.valueOf(AppUtils.getPurchaseId(this.getActivity())),
                        purchaseResponse.getProductCode(),
                        purchaseResponse.getPspInfo().getProviderId(), null);
                ActMain mainAction = ((ActMain)getActivity());
                mainAction.setCompletePaymentObject(completePaymentObject);

                Bundle arguments = new Bundle();
                arguments.putSerializable("complete_payment_object", completePaymentObject);
                mainAction.showFragment(ActMain.FRAGMENT_TYPE.COMPLETE_FRAGMENT, arguments);
                break;
        }
    }

    @Override
    public void onDeviceInquiry(boolean result, ResponseMessage<UserDeviceInquiryResponse> responseMessage, String errorMessage) {
        if (result) {
            // Only TRUSTED devices go on to the purchase request. Any other status hides the main
            // layout and starts second-factor verification.
            if (responseMessage.getService().getDeviceStatus().equals(DeviceStatus.TRUSTED)) {
                purchasePresenter.requestPurchase(AppUtils.getMerchantKey(getActivity()),
                        AppUtils.getPurchaseId(getActivity()),
                        AppUtils.getPurchaseExtra(getActivity()));
            } else {
                // The form is made ready before leaving; the verification answer arrives in
                // onActivityResult.
                setReady(true);
                mainLayout.setVisibility(View.INVISIBLE);
                Intent verifyIntent = new Intent(getActivity(), ActVerifySecondFactor.class);
                startActivityForResult(verifyIntent, Const.REQUEST.HP_VERIFY_SECOND_FACTOR_REQUEST_CODE);
            }
        } else {
            showError(deviceInquiryPresenter, errorMessage);
        }
    }

    /**
     * Identifies this install by its Android device id, with the OS set to ANDROID; the answer
     * arrives in onDeviceInquiry.
     */
    private void requestDeviceInquiry() {
        DeviceDTO deviceDTO = new DeviceDTO();
        deviceDTO.setDeviceId(modelLayer.getAndroidDeviceID());
        deviceDTO.setOsName(OSName.ANDROID);
        deviceInquiryPresenter.inquireDevice(deviceDTO);
    }

    @Override
    public void onTacResponse(boolean result, ResponseMessage<InAppTACResponse> responseMessage, String errorMessage) {
        if (result) {
            // When terms must be accepted, the dialog answers through onTermsResult; otherwise the
            // device inquiry starts at once.
            if (responseMessage.getService().isShouldAcceptTAC()) {
                setReady(true);
                new TermsDialog().show(PSPFragment.this.getActivity(), PSPFragment.this);
            } else {
                requestDeviceInquiry();
            }
        } else {
            showError(tacPresenter, errorMessage);
        }
    }

    // true stops the progress and enables the inputs, false shows the progress and disables them
    private void setReady(boolean ready) {
        if (ready) {
            payButton.setProgress(false);
            enableInputs();
        } else {
            payButton.setProgress(true);
            disableInputs();
        }
    }

    @Override
    public void onTermsResult(boolean tacAccepted) {
        // Accepting continues with the device inquiry, as if no terms had been needed; declining
        // leaves through goToMainWithError.
        if (tacAccepted) {
            requestDeviceInquiry();
        } else {
            goToMainWithError();
        }
    }

    @Override
    public void onKey(String buttonKey) {
        // an empty key means delete the last character
        switch (currentWidget) {
            case PIN2:
                // Each branch removes only the last character and does nothing on an empty field,
                // so the length never goes below zero.
                if (buttonKey.equals(""))  {
                    int length = pin2Input.getText().length();
                    if (length > 0)
                        pin2Input.getText().delete(length - 1, length);
                } else {
                    pin2Input.append(buttonKey);
                }
                break;
            case CVV2:
                if (buttonKey.equals(""))  {
                    int length = cvv2Input.getText().length();
                    if (length  > 0)
                        cvv2Input.getText().delete(length - 1, length);
                } else {
                    cvv2Input.append(buttonKey);
                }
                break;
        }
    }

    /**
     * setReady(false) calls this while a request runs, so nothing can be changed or sent again.
     */
    protected void disableInputs() {
        payButton.setEnabled(false);
        cardSelector.setEnabled(false);
        cvv2Input.setEnabled(false);
        pin2Input.setEnabled(false);
    }

    protected void enableInputs() {
        payButton.setEnabled(true);
        cardSelector.setEnabled(true);
        cvv2Input.setEnabled(true);
        pin2Input.setEnabled(true);

    }

    @Override
    public void onCardSelected(CardDTO cardDTO) {
        // A null card is ignored; otherwise the widget shows it and both secret fields are
        // cleared.
        if (cardDTO != null) {
            cardSelector.setCardSelected(cardDTO);
            clearInputs();
        }
    }

    @Override
    public void onPurchaseStatus(boolean result, ResponseMessage<InAppPurchaseStatusInquiryResponse> responseMessage, String errorMessage) {
        setReady(true);
        if (result) {
            // Builds the same completion object as a successful payment, but with the status
            // inquiry result attached.
            CompletePaymentObject completePaymentObject = new CompletePaymentObject(true,
                    "" + AppUtils.getPurchaseId(this.getActivity()), purchaseResponse.getProductCode(),
                    purchaseResponse.getPspInfo().getProviderId(), responseMessage.getService());
            ActMain mainAction = ((ActMain)getActivity());
            mainAction.setCompletePaymentObject(completePaymentObject);

            Bundle arguments = new Bundle();
            arguments.putSerializable("complete_payment_object", completePaymentObject);
            mainAction.showFragment(ActMain.FRAGMENT_TYPE.COMPLETE_FRAGMENT, arguments);
        }  else {
            showError(statusPresentor, errorMessage);
        }
    }
}
