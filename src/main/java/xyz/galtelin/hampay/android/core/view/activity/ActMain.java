/*
 * Hosts the in-app payment flow in one container and returns its outcome to the calling app as a
 * result code plus an hp_pay_response_code extra. onCreate either shows a completion screen for a
 * payment coming back finished, or saves the merchant extras and asks TokenPresenter for token
 * info, and onTokenInfo then picks the cell phone or PSP screen. Results from the SMS and verify
 * screens, links delivered to onNewIntent and purchase-status answers from PspPresenter each move
 * the flow on or end it through finishWithResultCode or finishWithPayment. The static instance and
 * the public setters let other code hand in the purchase response and completion object that
 * onResume and onInAppStatus consult.
 */
package xyz.galtelin.hampay.android.core.view.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.common.CompletePaymentObject;
import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.common.ModelLayerImpl;
import xyz.galtelin.hampay.android.core.common.PaymentResponse;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;
import xyz.galtelin.hampay.android.core.presenter.psp.PspPresenter;
import xyz.galtelin.hampay.android.core.presenter.psp.PspPresenterImpl;
import xyz.galtelin.hampay.android.core.presenter.psp.PspView;
import xyz.galtelin.hampay.android.core.presenter.auth.TokenPresenter;
import xyz.galtelin.hampay.android.core.presenter.auth.TokenPresenterImpl;
import xyz.galtelin.hampay.android.core.presenter.auth.TokenView;
import xyz.galtelin.hampay.android.core.utils.common.AppUtils;
import xyz.galtelin.hampay.android.core.utils.dialog.DialogUtils;
import xyz.galtelin.hampay.android.core.utils.ui.MoreInfoDialog;
import xyz.galtelin.hampay.android.core.utils.ui.ProgressUtils;
import xyz.galtelin.hampay.android.core.view.fragment.CellphoneFragment;
import xyz.galtelin.hampay.android.core.view.fragment.PSPFragment;
import xyz.galtelin.hampay.android.core.view.fragment.PayCompleteFragment;
import xyz.galtelin.hampay.android.core.view.fragment.VerifyFragment;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseResponse;
import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseStatusInquiryResponse;
import xyz.galtelin.hampay.common.tsp.response.TrustedTokenInfoResponse;

public class ActMain extends ActParent implements PspView, TokenView, PayCompleteFragment.CompleteDialogCallback {
    /** The running payment screen, which the completion screen hands its result to. */
    public static ActMain instance;
    private TokenPresenter tokenPresenter;
    private ModelLayerImpl modelLayer;
    private PspPresenter pspPresenter;
    /**
     * Token state from the server; it is kept across recreation through onSaveInstanceState so the
     * token request is not repeated.
     */
    private TrustedTokenInfoResponse trustedTokenInfo;
    /**
     * Set through setInAppPurchaseResponse; when it carries PSP info and no completion object
     * exists, onResume asks for the purchase status.
     */
    private InAppPurchaseResponse inAppPurchaseResponse;
    /**
     * Completion data from the launching intent or a later link; when present, the failure and
     * pending branches of onInAppStatus finish the activity with -108.
     */
    private CompletePaymentObject completePaymentObject;
    /**
     * PSP screen that showFragment reuses unless a replacement is requested.
     */
    private Fragment currentFragment;
    /**
     * Completion screen: added on first use, then replaced into the container with fresh arguments
     * on later calls.
     */
    private PayCompleteFragment completeFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the root check so the reference points at this activity even when
        // onCreate ends early.
        instance = this;
        setContentView(R.layout.act_main);

        // Refuse to run on a rooted device.
        if (AppUtils.isDeviceRooted(context)) {
            // -109 is also the code onNewIntent returns for a device_rooted_response extra; the
            // return below skips creating the presenters.
            finishWithResultCode(RESULT_CANCELED, -109);
            return;
        }

        modelLayer = new ModelLayerImpl(context);
        tokenPresenter = new TokenPresenterImpl(modelLayer, this);
        pspPresenter = new PspPresenterImpl(modelLayer, this);

        try {

            // The completion object comes from a serializable extra first, falling back to parsing
            // the intent's data URI when the extra is missing.
            completePaymentObject = (CompletePaymentObject) getIntent().getSerializableExtra("complete_payment_list_items");
            if (completePaymentObject == null && getIntent().getData() != null) {
                try {
                    completePaymentObject = AppUtils.parseCompletePayment(context, getIntent());
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }

            // A finished payment shows the completion screen and skips the merchant setup and
            // token request; an unfinished one only shows a toast and finishes without setting a
            // result, which Android reports as RESULT_CANCELED.
            if (completePaymentObject != null && completePaymentObject.isDone()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("complete_payment_object", completePaymentObject);
                showFragment(FRAGMENT_TYPE.COMPLETE_FRAGMENT, bundle);
                return;
            }
            if (completePaymentObject != null && completePaymentObject.isDone() == false) {
                Toast.makeText(context, R.string.str_canceled_payment, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Merchant values from the launching intent are stored through AppUtils; a missing amount
        // is stored as 0.
        AppUtils.saveMerchantToken(context, getIntent().getStringExtra("merchant_token"));
        AppUtils.saveMerchantPhone(context, getIntent().getStringExtra("merchant_user_phone"));
        AppUtils.saveMerchantAmount(context, getIntent().getLongExtra("merchant_amount", 0));
        AppUtils.saveBasketId(context, getIntent().getStringExtra("merchant_basket_id"));
        AppUtils.saveCallBackUrl(context, getIntent().getStringExtra("merchant_call_back_url"));

        // After recreation the saved token info is restored so the request below is skipped.
        if (savedInstanceState != null && trustedTokenInfo == null)
            trustedTokenInfo = (TrustedTokenInfoResponse) savedInstanceState.getSerializable("trusted_token_info_response");

        if (trustedTokenInfo == null)
            tokenPresenter.requestTokenInfo();


    }


    @Override
    protected void disableInputs() {
    }

    @Override
    protected void enableInputs() {
    }

    /**
     * Back is ignored, so the flow leaves only through one of the finish paths.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks a purchase that was handed in but has no completion object yet; the answer is
        // handled in onInAppStatus.
        if (inAppPurchaseResponse != null
                && inAppPurchaseResponse.getPspInfo() != null
                && completePaymentObject == null)
            pspPresenter.checkPurchaseStatus(inAppPurchaseResponse.getPspInfo().getProviderId());

        currentActivity = Activities.ACT_MAIN;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        ProgressUtils.showProgress(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideProgress();

    }

    @Override
    public void showError(ErrorType errorType, String errorMessage) {
        hideLoading();
        DialogUtils.showErrorDialog(context, errorType, errorMessage, false, true);

    }

    @Override
    public void onTokenInfo(boolean success, ResponseMessage<TrustedTokenInfoResponse> response, String errorMessage) {
        this.trustedTokenInfo = response.getService();
        if (success) {
            // Token state -1 cancels with code -101, 0 asks for a phone number, and 1 or 2 go
            // straight to PSP selection; any other state leaves the screen unchanged.
            switch (trustedTokenInfo.getTokenState()) {
                case -1:
                    // Unlike finishWithResultCode, this result is a new empty intent rather than
                    // the launching one.
                    Intent intent = new Intent();
                    intent.putExtra("hp_pay_response_code", -101);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
                case 0:
                    showFragment(FRAGMENT_TYPE.GET_CELL_PHONE_FRAGMENT);
                    break;
                case 1:
                case 2:
                    showFragment(FRAGMENT_TYPE.PSP_FRAGMENT);
                    break;
            }
        } else {
            showError(tokenPresenter, errorMessage);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sending the SMS: OK moves to verification, and cancel finishes with -103. Verifying: OK
        // with a number returns to the phone screen pre-filled, OK without one goes to PSP
        // selection, and cancel finishes with -103.
        if (requestCode == Const.REQUEST.HP_SEND_SMS_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                showFragment(FRAGMENT_TYPE.VERIFY_FRAGMENT);
            }

            if (resultCode == RESULT_CANCELED) {
                // Passing 0 as the result code is the same as RESULT_CANCELED.
                finishWithResultCode(0, -103);
            }

        } else if (requestCode == Const.REQUEST.HP_VERIFY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data!=null && data.hasExtra(getString(R.string.number))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.number), data.getStringExtra(getString(R.string.number)));
                    showFragment(FRAGMENT_TYPE.GET_CELL_PHONE_FRAGMENT, bundle);
                    return;
                }
                showFragment(FRAGMENT_TYPE.PSP_FRAGMENT);

            }
            if (resultCode == RESULT_CANCELED) {
                finishWithResultCode(0, -103);
            }
        }
    }


    /**
     * MORE_INFO opens a dialog instead of changing the container.
     */
    public enum FRAGMENT_TYPE {PSP_FRAGMENT, COMPLETE_FRAGMENT, VERIFY_FRAGMENT, MORE_INFO, GET_CELL_PHONE_FRAGMENT}


    public void showFragment(FRAGMENT_TYPE fragmentType) {

        showFragment(fragmentType, null);
    }

    /**
     * Writes the code into the launching intent and returns that intent, so the caller gets its
     * own extras back along with hp_pay_response_code.
     */
    public void finishWithResultCode(int resultCode, int hpPayResponseCode) {
        Intent intent = getIntent();
        intent.putExtra("hp_pay_response_code", hpPayResponseCode);
        setResult(resultCode, intent);
        finish();
    }


    /**
     * Like finishWithResultCode, but it also attaches the payment data under response_ipg_data.
     */
    private void finishWithPayment(int resultCode, int hpPayResponseCode, PaymentResponse paymentResponse) {
        Intent intent = getIntent();
        intent.putExtra("response_ipg_data", paymentResponse);
        intent.putExtra("hp_pay_response_code", hpPayResponseCode);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with a data URI carries completion data; one without it is read for the error
        // extras below.
        if (intent.getData() != null) {
            try {
                completePaymentObject = AppUtils.parseCompletePayment(this, intent);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
            if (completePaymentObject != null && completePaymentObject.isDone()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("complete_payment_object", completePaymentObject);
                showFragment(FRAGMENT_TYPE.COMPLETE_FRAGMENT, bundle);
            } else if (completePaymentObject != null && completePaymentObject.isDone() == false) {
                Toast.makeText(context, R.string.str_canceled_payment, Toast.LENGTH_SHORT).show();
            }
        } else {
            String str = intent.getStringExtra("hp_auth_failed");
            // An auth failure only shows an error dialog and leaves the flow running.
            if (str != null && str.equals("hp_auth_failed")) {
                showError(null, getString(R.string.msg_general_error));
            }

            // Each extra defaults to 0, which matches no check; for example psp_response -104
            // finishes with RESULT_CANCELED and hp_pay_response_code -104.
            int providerID = intent.getIntExtra("psp_response", 0);
            if (providerID == -104)
                finishWithResultCode(0, -104);

            if (providerID == -106)
                finishWithResultCode(0, -106);

            int noNetwork = intent.getIntExtra("no_network_response", 0);
            if (noNetwork == -105)
                finishWithResultCode(0, -105);

            int userRejected = intent.getIntExtra("user_rejected_response", 0);
            if (userRejected == -103)
                finishWithResultCode(0, -103);

            int internalError = intent.getIntExtra("server_error_response", 0);
            if (internalError == -107)
                finishWithResultCode(0, -107);

            int deviceRooted = intent.getIntExtra("device_rooted_response", 0);
            if (deviceRooted == -109)
                finishWithResultCode(0, -109);
        }
    }

    @Override
    public void onInAppStatus(boolean isSuccess, ResponseMessage<InAppPurchaseStatusInquiryResponse> response, String errorMessage) {
        // A failed or empty answer ends the flow with -108 only when a completion object exists;
        // otherwise the screen stays as it is.
        if (!isSuccess || response == null || response.getService() == null) {
            if (completePaymentObject != null) {
                ProgressUtils.hideProgress();
                finishWithResultCode(0, -108);
            }
            return;
        }

        // A pending purchase also ends with -108 only when a completion object exists.
        if (response.getService().getPurchaseStatus() == InAppPurchaseStatusInquiryResponse.PurchaseStatus.PENDING) {
            ProgressUtils.hideProgress();
            if (completePaymentObject != null) {
                finishWithResultCode(0, -108);
            }

            return;
        }

        // SUCCESS returns RESULT_OK with code 100 and a PaymentResponse built from the inquiry;
        // FAILURE ends with -108 whether or not a completion object exists.
        if (response.getService().getPurchaseStatus() == InAppPurchaseStatusInquiryResponse.PurchaseStatus.SUCCESS) {
            ProgressUtils.hideProgress();
            finishWithPayment(RESULT_OK, 100, new PaymentResponse(response.getService()));
        }
        if (response.getService().getPurchaseStatus() == InAppPurchaseStatusInquiryResponse.PurchaseStatus.FAILURE) {
            ProgressUtils.hideProgress();
            finishWithResultCode(0, -108);
        }
    }

    public void showFragment(FRAGMENT_TYPE fragmentType, Bundle args) {
        showFragment(fragmentType, args, false);
    }

    /**
     * Every branch commits its own transaction, and the MORE_INFO branch leaves the transaction
     * uncommitted.
     */
    public void showFragment(FRAGMENT_TYPE fragmentType, Bundle args, boolean shouldBeReplaced) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (fragmentType) {
            case COMPLETE_FRAGMENT:
                if (completeFragment == null) {
                    completeFragment = new PayCompleteFragment();
                    if (args != null)
                        completeFragment.setArguments(args);
                    transaction.add(R.id.flContainer, completeFragment).commit();
                } else {
                    if (args != null)
                        completeFragment.setArguments(args);
                    transaction.replace(R.id.flContainer, completeFragment).commit();
                }
                break;

            case PSP_FRAGMENT:
                // Builds a fresh PSP screen in a local that shadows the field, so the remembered
                // fragment stays untouched by this replacement.
                if (shouldBeReplaced) {
                    PSPFragment currentFragment = new PSPFragment();
                    if (args != null)
                        currentFragment.setArguments(args);
                    transaction.replace(R.id.flContainer, currentFragment).commit();
                } else if (currentFragment == null) {
                    currentFragment = new PSPFragment();
                    if (args != null)
                        currentFragment.setArguments(args);
                    transaction.add(R.id.flContainer, currentFragment).commit();
                } else {
                    if (args != null)
                        currentFragment.setArguments(args);
                    transaction.replace(R.id.flContainer, currentFragment).commit();
                }
                break;

            case VERIFY_FRAGMENT:
                // Always a new instance, tagged verifyFragment so the cell phone branch can tell
                // whether it is showing.
                VerifyFragment verifyFragment = VerifyFragment.newInstance();
                if (args != null)
                    verifyFragment.setArguments(args);
                transaction.replace(R.id.flContainer, verifyFragment, "verifyFragment").commit();
                break;

            case MORE_INFO:
                MoreInfoDialog dialog = new MoreInfoDialog();
                dialog.showDialog(this);
                break;

            case GET_CELL_PHONE_FRAGMENT:
                CellphoneFragment cellphoneFragment = CellphoneFragment.newInstance();
                if (args != null)
                    cellphoneFragment.setArguments(args);
                // Coming back from verification with a number, the cell phone screen replaces the
                // verify screen; otherwise it is added on top of the container's contents.
                if (getSupportFragmentManager().findFragmentByTag("verifyFragment")!=null)
                    transaction.replace(R.id.flContainer, cellphoneFragment, "cellphoneFragment").commit();
                else
                    transaction.add(R.id.flContainer, cellphoneFragment, "cellphoneFragment").commit();
                break;
        }

    }

    @Override
    public void onCompletePayment(CompletePaymentObject item) {
        // A null or empty provider id cancels with -100; otherwise the status check is answered in
        // onInAppStatus.
        if (item.getProviderID() == null || item.getProviderID().equals(""))
            finishWithResultCode(RESULT_CANCELED, -100);
        else
            pspPresenter.checkPurchaseStatus(item.getProviderID());
    }

    public void setCompletePaymentObject(CompletePaymentObject completePaymentObject) {
        this.completePaymentObject = completePaymentObject;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The token info is saved only when known, so onCreate can restore it and skip a new token
        // request.
        if (trustedTokenInfo != null)
            outState.putSerializable("trusted_token_info_response", trustedTokenInfo);
        super.onSaveInstanceState(outState);
    }


    public void setInAppPurchaseResponse(InAppPurchaseResponse inAppPurchaseResponse) {
        this.inAppPurchaseResponse = inAppPurchaseResponse;
    }
}
