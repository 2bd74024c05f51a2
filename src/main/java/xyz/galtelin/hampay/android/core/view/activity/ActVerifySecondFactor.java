/*
 * Runs a screen where the user types a four-character code sent as a second authentication factor.
 * onCreate sends the first code through the resend presenter and starts a three-minute timer; when
 * the timer finishes, the countdown label becomes a resend link. Submitting wraps the device id in
 * a DeviceDTO and passes it with the code to the device-verify presenter. That presenter's
 * callback either finishes with RESULT_OK and marks the device verified, or clears the field and
 * shows an error dialog. The resend flag and the enabled state of the button, field and label are
 * shared between the click handlers and the presenter callbacks.
 */
package xyz.galtelin.hampay.android.core.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.android.core.common.ModelLayerImpl;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;
import xyz.galtelin.hampay.android.core.presenter.device.DeviceVerifyCheckPresenter;
import xyz.galtelin.hampay.android.core.presenter.device.DeviceVerifyPresenter;
import xyz.galtelin.hampay.android.core.presenter.device.DeviceVerifyView;
import xyz.galtelin.hampay.android.core.presenter.secondfactor.ResendSecondFactorPresenter;
import xyz.galtelin.hampay.android.core.presenter.secondfactor.SecondFactorPresenter;
import xyz.galtelin.hampay.android.core.presenter.secondfactor.SecondFactorSendView;
import xyz.galtelin.hampay.android.core.utils.common.AppUtils;
import xyz.galtelin.hampay.android.core.utils.dialog.DialogUtils;
import xyz.galtelin.hampay.android.core.widgets.EditTextVerification;
import xyz.galtelin.hampay.android.core.widgets.FooterButton;
import xyz.galtelin.hampay.android.core.widgets.MyTextViewBold;
import xyz.galtelin.hampay.common.common.OSName;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.common.inapp.model.response.Send2ndAuthFactorResponse;
import xyz.galtelin.hampay.common.inapp.model.response.VerifyDeviceResponse;

public class ActVerifySecondFactor
        extends ActParent
        implements DeviceVerifyView, SecondFactorSendView {

    //inputs
    EditTextVerification verificationCodeField;
    TextView titleView;
    MyTextViewBold countDownView;


    private TextView cancelView;
    private FooterButton retryButton;

    private ModelLayer modelLayer;

    ///verification
    SecondFactorPresenter sendCodePresenter;
    private DeviceVerifyPresenter deviceVerifyPresenter;

    private CountDownTimer countDownTimer;
    /**
     * 3 * 60 * 1000 = 180000 ms, so a resend becomes possible three minutes after each successful
     * send.
     */
    private int countDownMillis = 3 * 60 * 1000;
    private long tickIntervalMillis = 1000l;

    /**
     * Stays false while the timer runs, and becomes true when it finishes or a send fails;
     * resend() does nothing while it is false.
     */
    boolean resendEnabled = false;
    private String enteredCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify);
        bindViews(context);
        // The layout's title text is used as a format pattern, and its placeholder receives the
        // stored cellphone number.
        titleView.setText(String.format(titleView.getText().toString(), AppUtils.getCellphoneNumber(
                context)));
        modelLayer = new ModelLayerImpl(context);

        sendCodePresenter = new ResendSecondFactorPresenter(modelLayer, this);
        deviceVerifyPresenter = new DeviceVerifyCheckPresenter(modelLayer, this);

        // onTick is empty, so the label shows no remaining time; only onFinish changes it.
        countDownTimer = new CountDownTimer(countDownMillis, tickIntervalMillis) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                resendEnabled = true;
                countDownView.setText(R.string.str_resend);
            }
        };
        countDownTimer.start();
        countDownView.setOnClickListener(v -> this.resend());
        // The first code is requested as soon as the screen opens, without waiting for a tap on
        // the label.
        sendCodePresenter.sendSecondFactor();

    }


    @Override
    protected void bindViews(Context context) {
        super.bindViews(context);
        verificationCodeField = (EditTextVerification) findViewById(R.id.etCode);
        titleView = (TextView) findViewById(R.id.tvTitle);
        countDownView = (MyTextViewBold) findViewById(R.id.tvCountDown);
        cancelView = (TextView) findViewById(R.id.tvHeaderCancel);
        retryButton = (FooterButton) findViewById(R.id.tvVerifyRetryCode);
        retryButton.setText(getString(R.string.retry_code_again));
        retryButton.setOnClickListener(v -> this.submitCode());
        cancelView.setOnClickListener(v -> this.closeWithCancel());
    }

    @Override
    protected void disableInputs() {
        retryButton.setEnabled(false);
        verificationCodeField.setEnabled(false);
    }

    @Override
    protected void enableInputs() {
        retryButton.setEnabled(true);
        verificationCodeField.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = ActParent.Activities.ACT_VERIFY_SECOND_FACTOR;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from writing to countDownView after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public void submitCode() {
        // The button is disabled first so repeated taps can't start several verify requests; each
        // branch below, or a later callback, enables it again.
        retryButton.setEnabled(false);
        enteredCode = verificationCodeField.getCode();
        // Only a code of exactly four characters passes, so "12" or "" shows the toast and
        // re-enables the button.
        if (enteredCode.equals("") || enteredCode.length() != 4) {
            Toast.makeText(context,
                    R.string.msg_error_verification_code_empty,
                    Toast.LENGTH_SHORT).show();
            retryButton.setEnabled(true);
        } else {
            DeviceDTO deviceDTO = new DeviceDTO();
            deviceDTO.setOsName(OSName.ANDROID);
            deviceDTO.setDeviceId(modelLayer.getAndroidDeviceID());
            deviceVerifyPresenter.verifyDevice(deviceDTO, verificationCodeField.getCode());
        }

    }

    public void resend() {
        // The flag is cleared and the label is disabled at once, so a second tap before the reply
        // arrives sends nothing; onSendCodeResult or showError enables the label again.
        if (resendEnabled) {
            resendEnabled = false;
            countDownView.setEnabled(false);
            sendCodePresenter.sendSecondFactor();

        }
    }


    public void closeWithCancel() {
        setResult(RESULT_CANCELED);
        this.finish();
    }


    @Override
    public void showLoading() {
        // setLoading takes an "enabled" flag, so false means show progress and lock the inputs,
        // and hideLoading does the reverse.
        setLoading(false);
    }

    @Override
    public void hideLoading() {
        setLoading(true);
    }

    @Override
    public void showError(ErrorType errorType, String message) {
        // hideLoading unlocks the inputs, so after any presenter error the user can retry or
        // resend without reopening the screen.
        hideLoading();
        countDownView.setEnabled(true);
        retryButton.setEnabled(true);
        DialogUtils.showErrorDialog(context, errorType, message, false, true);
    }

    @Override
    public void onBackPressed() {
        // The first back press only collapses the keyboard, and a second press cancels the screen.
        if (verificationCodeField.isKeyboardOpen())
            verificationCodeField.collapseKeyboard();
        else
            closeWithCancel();
    }


    @Override
    public void onSendCodeResult(boolean success, ResponseMessage<Send2ndAuthFactorResponse> responseMessage, String errorMessage) {
        countDownView.setEnabled(true);
        if (success) {
            // A successful send restarts the three-minute timer, which keeps resendEnabled false
            // until onFinish runs again.
            countDownTimer.start();
        } else {
            // On a failed send the link stays active, so the user can tap it again at once.
            resendEnabled = true;
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVerifyResult(boolean success, ResponseMessage<VerifyDeviceResponse> responseMessage, String errorMessage) {
        retryButton.setEnabled(true);
        // The server's success flag alone is not enough; the response must also report the device
        // as verified.
        if (success && responseMessage.getService().isVerified()) {
            setResult(RESULT_OK);
            AppUtils.setDeviceVerified(context, true);
            finish();
        } else {
            verificationCodeField.clear();
            // The field is cleared and the inputs unlocked before the dialog opens, and the dialog
            // gets the verify presenter itself rather than an ErrorType.
            setLoading(true);
            DialogUtils.showErrorDialog(context, deviceVerifyPresenter, errorMessage, true, false);
        }
    }

    private void setLoading(boolean enabled) {
        if (enabled) {
            retryButton.setProgress(false);
            enableInputs();
        } else {
            retryButton.setProgress(true);
            disableInputs();
        }
    }


}
