/*
 * Runs the phone verification step. The user enters a four-digit SMS code; once it is confirmed,
 * the terms are fetched and, if required, accepted, and the screen then finishes with RESULT_OK
 * and marks the user verified. A single retryButton changes role: it submits the code until a 180
 * second timer ends, then it resends the SMS. A successful resend switches it back and restarts
 * the timer. Presenters call back through the view interfaces, and each failure path re-enables
 * the inputs and shows an error dialog.
 */
package xyz.galtelin.hampay.android.core.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.common.ModelLayerImpl;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;
import xyz.galtelin.hampay.android.core.presenter.tac.TacAcceptCheckPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacAcceptPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacAcceptView;
import xyz.galtelin.hampay.android.core.presenter.tac.TacCheckPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacView;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhonePresenter;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhonePresenterImpl;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhoneView;
import xyz.galtelin.hampay.android.core.presenter.verification.ConfirmCodePresenter;
import xyz.galtelin.hampay.android.core.presenter.verification.SmsVerificationView;
import xyz.galtelin.hampay.android.core.presenter.verification.VerificationPresenter;
import xyz.galtelin.hampay.android.core.utils.common.AppUtils;
import xyz.galtelin.hampay.android.core.utils.dialog.DialogUtils;
import xyz.galtelin.hampay.android.core.utils.font.FontManager;
import xyz.galtelin.hampay.android.core.widgets.EditTextVerification;
import xyz.galtelin.hampay.android.core.widgets.FooterButton;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.common.response.ResultStatus;
import xyz.galtelin.hampay.common.inapp.model.response.InAppTACAcceptResponse;
import xyz.galtelin.hampay.common.inapp.model.response.InAppTACResponse;
import xyz.galtelin.hampay.common.tsp.response.SMSVerificationResponse;
import xyz.galtelin.hampay.common.tsp.response.VerificationConfirmResponse;

public class ActVerify extends ActParent implements TacView, TacAcceptView, CellPhoneView, SmsVerificationView, EditTextVerification.OnKeyChangedListener {

    /**
     * Holds the last submitted code; submitCode overwrites it on each tap.
     */
    private String code;
    private TacPresenter tacAcceptPresenter;
    private TacAcceptPresenter tacFetchPresenter;
    private CellPhonePresenter smsPresenter;
    private VerificationPresenter verifyPresenter;
    private ModelLayer modelLayer;
    private TextView cancelText;
    private CountDownTimer timer;

    EditText codeInput;
    TextView titleText;
    TextView countDownText;
    /**
     * Gates resendCode so that one resend goes out per expiry. The timer's onFinish or a failed
     * resend sets it, and starting a resend clears it.
     */
    boolean retryEnabled = false;
    FooterButton retryButton;
    private Button editPhoneButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify);
        bindViews(context);

        modelLayer = new ModelLayerImpl(context);
        titleText.setText(getString(R.string.str_title_verification,
                AppUtils.formatCellPhone(AppUtils.getCellPhone(context))));
        titleText.setTypeface(FontManager.getInstance(context).getTypeface());
        verifyPresenter = new ConfirmCodePresenter(modelLayer, this);
        smsPresenter = new CellPhonePresenterImpl(modelLayer, this);
        tacFetchPresenter = new TacCheckPresenter(modelLayer, this);
        tacAcceptPresenter = new TacAcceptCheckPresenter(modelLayer, this);
        // After three minutes the code may be sent again
        timer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                retryEnabled = true;
                countDownText.setText(R.string.str_resend);
                retryButton.setText(getString(R.string.retry_code_again));
                // From here on a tap resends the SMS instead of submitting the code, until
                // onSmsSent succeeds.
                retryButton.setOnClickListener(view -> resendCode());
            }
        };
        timer.start();

    }

    final void resendCode() {
        if (retryEnabled) {
            // The button stays disabled until onSmsSent re-enables it through setLoading.
            retryButton.setEnabled(false);
            retryButton.setText(getString(R.string.retry_code));
            retryEnabled = false;
            smsPresenter.sendSms(AppUtils.getCellPhone(context));
        }
    }


    @Override
    protected void bindViews(Context c) {
        super.bindViews(c);
        codeInput = findViewById(R.id.etCode);
        titleText = findViewById(R.id.tvTitle);
        countDownText = findViewById(R.id.tvCountDown);
        cancelText = findViewById(R.id.tvHeaderCancel);
        retryButton = findViewById(R.id.tvVerifyRetryCode);
        editPhoneButton = findViewById(R.id.btnVerifyEditPhone);
        retryButton.setOnClickListener(view -> submitCode());
        cancelText.setOnClickListener(v -> cancel());
        editPhoneButton.setOnClickListener(v -> finishWithNumber());
        // Every edit rechecks the length, so the button is enabled only while the field holds
        // exactly four characters.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateRetryButton();
            }
        });
    }

    final void finishWithNumber() {
        Intent i = new Intent();
        // The extra key is read from a string resource, so the receiving side must look it up with
        // the same resource.
        i.putExtra(getString(R.string.number), AppUtils.getCellPhone(this));
        // The caller can tell this apart from a completed verification only by the number extra.
        setResult(RESULT_OK, i);
        finish();
    }

    private void updateRetryButton() {
        String code = codeInput.getText().toString();
        // For example, "123" leaves the button disabled and "1234" enables it; five or more
        // characters disable it again.
        if (code.length() == 4) retryButton.setEnabled(true);
        else retryButton.setEnabled(false);
    }

    @Override
    protected void disableInputs() {
        retryButton.setEnabled(false);
        codeInput.setEnabled(false);
    }

    @Override
    protected void enableInputs() {
        retryButton.setEnabled(true);
        codeInput.setEnabled(true);
    }

    public void submitCode() {
        retryButton.setEnabled(false);
        code = codeInput.getText().toString();
        // Any length other than four shows a toast and re-enables the button instead of sending.
        if (!code.equals("") && code.length() == 4) {
            verifyPresenter.confirmCode(AppUtils.getCellPhone(context), code);
        } else {
            Toast.makeText(context, R.string.msg_error_verification_code_empty,
                    Toast.LENGTH_SHORT).show();
            retryButton.setEnabled(true);
        }
    }

    /**
     * Reached from the header cancel text and from the back button, and gives the caller
     * RESULT_CANCELED.
     */
    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onNetworkError() {
        // A network error only ends the loading state; no message is shown here.
        setLoading(true);
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onFailure(ErrorType onThisPresenter, String errorMsg) {
        retryButton.setEnabled(true);
        setLoading(true);
        // The failing presenter is passed on as the ErrorType argument of the dialog.
        DialogUtils.showErrorDialog(context, onThisPresenter, errorMsg, false, true);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onVerificationConfirmed(boolean isValid,
                                        ResponseMessage<VerificationConfirmResponse> response, String errorMsg) {
        retryButton.setEnabled(true);
        // Both the flag and the server's SUCCESS status are required before moving on to fetch the
        // terms.
        if (isValid && response.getService().getResultStatus().equals(ResultStatus.SUCCESS)) {
            tacFetchPresenter.getTac();
        } else {
            // Clearing the field fires the text watcher, which disables the button enabled above;
            // setLoading(true) on the next line then enables it again.
            codeInput.setText("");
            setLoading(true);
            DialogUtils.showErrorDialog(context, verifyPresenter, errorMsg, true, false);
        }
    }

    @Override
    public void onSmsSent(boolean success, ResponseMessage<SMSVerificationResponse> r, String errorMsg) {
        countDownText.setEnabled(true);
        // Only success returns the button to submitting and restarts the full 180 s wait.
        setLoading(true);
        if (success) {
            retryButton.setOnClickListener(view -> submitCode());
            timer.start();
        } else {
            // Re-arming retryEnabled lets the user tap again to resend; the timer is not restarted
            // on this path.
            retryEnabled = true;
            retryButton.setText(getString(R.string.retry_code_again));
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The flag means loading should stop: true clears the button progress and enables the inputs,
     * and false shows progress and disables them.
     */
    private void setLoading(boolean loadingShouldStop) {
        if (loadingShouldStop) {
            retryButton.setProgress(false);
            enableInputs();
        } else {
            retryButton.setProgress(true);
            disableInputs();
        }
    }

    @Override
    public void onTacReceived(boolean success, ResponseMessage<InAppTACResponse> t, String eMsg) {
        if (success) {
            // A successful call with a null response is still treated as a failure of the fetch.
            if (t != null) {
                // When the server requires acceptance, completion waits for onTacAccepted;
                // otherwise the step finishes at once.
                if (t.getService().isShouldAcceptTAC()) {
                    tacAcceptPresenter.acceptTac();
                } else {
                    completeVerification();
                }
            } else {
                onFailure(tacFetchPresenter, eMsg);
            }
        } else {
            onFailure(tacFetchPresenter, eMsg);
        }
    }

    private void completeVerification() {
        setResult(RESULT_OK);
        // The verified flag is stored only on this path, after the code and terms steps;
        // finishWithNumber and cancel leave it untouched.
        AppUtils.setVerified(context, true);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets ActParent swallow outside touches while this screen is shown.
        currentActivity = Activities.ACT_VERIFY;
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the views go away, so onFinish cannot run on a destroyed screen.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onTacAccepted(boolean success, ResponseMessage<InAppTACAcceptResponse> t, String eMsg) {
        if (success) {
            completeVerification();
        } else {
            onFailure(tacAcceptPresenter, eMsg);
        }
    }

    @Override
    public void onChanged(boolean filled) {
        if(filled){
            retryButton.setEnabled(true);
        }else {
            retryButton.setEnabled(false);
        }
    }
}
