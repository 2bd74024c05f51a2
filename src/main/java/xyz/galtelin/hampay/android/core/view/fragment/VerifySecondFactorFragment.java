/*
 * Drives the second-factor screen for a device: a code is requested as soon as the view is built,
 * and the four-digit code typed in is checked together with the device's Android ID. submitCode
 * sends a DeviceDTO through the device-verify presenter. onDeviceVerified either marks the app
 * verified and opens the PSP screen, or clears the input and shows an error. A three-minute
 * CountDownTimer runs alongside: while it runs the footer button submits, and once it finishes
 * onTimerFinished turns the button into a resend that asks for a new code, answered in onSmsSent.
 * onStop cancels the timer and onResume rebuilds it from the time left.
 */
package xyz.galtelin.hampay.android.core.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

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
import xyz.galtelin.hampay.android.core.utils.app.TimeParts;
import xyz.galtelin.hampay.android.core.utils.dialog.DialogUtils;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;
import xyz.galtelin.hampay.android.core.widgets.EditTextVerification;
import xyz.galtelin.hampay.android.core.widgets.FooterButton;
import xyz.galtelin.hampay.android.core.widgets.MyTextViewBold;
import xyz.galtelin.hampay.common.common.OSName;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.common.inapp.model.response.Send2ndAuthFactorResponse;
import xyz.galtelin.hampay.common.inapp.model.response.VerifyDeviceResponse;

public class VerifySecondFactorFragment extends Fragment implements DeviceVerifyView, SecondFactorSendView {

    /**
     * True after the countdown ends or a send fails. resendCode does nothing unless it is set, and
     * it is cleared before each request, so a double click sends once.
     */
    private boolean resendEnabled = false;

    private DeviceVerifyPresenter verifyPresenter;
    private SecondFactorPresenter secondFactorPresenter;

    private ModelLayer modelLayer;

    private EditTextVerification codeInput;
    private TextView titleView;
    private TextView cancelView;
    private FooterButton resendButton;
    private Button phoneButton;
    private MyTextViewBold countDownView;

    private boolean codeSent;
    private String enteredCode;
    private CountDownTimer timer;
    /**
     * Wall-clock ms when the countdown was last started or stopped, set at creation, on resume and
     * in onStop.
     */
    private long pausedAt;
    /**
     * Milliseconds left on the countdown, updated by each tick and reset to three minutes when it
     * ends.
     */
    private long remainingMillis;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeSent = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.act_verify, container, false);
        codeInput = (EditTextVerification) view.findViewById(R.id.etCode);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        countDownView = (MyTextViewBold) view.findViewById(R.id.tvCountDown);
        cancelView = (TextView) view.findViewById(R.id.tvHeaderCancel);
        resendButton = (FooterButton) view.findViewById(R.id.tvVerifyRetryCode);
        phoneButton = (Button) view.findViewById(R.id.btnVerifyEditPhone);
        // This screen only checks a code, so the edit-phone button is hidden.
        phoneButton.setVisibility(View.GONE);
        // The label reads as resend from the start, although until the countdown ends the click
        // submits the code.
        resendButton.setText(getString(R.string.retry_code_again));

        resendButton.setOnClickListener(v -> submitCode());
        cancelView.setOnClickListener(v -> goBack());

        // The layout's own title text is used as a format string, with the stored phone number
        // filled in.
        titleView.setText(String.format(titleView.getText().toString(), AppUtils.getCellPhone(getContext())));

        modelLayer = new ModelLayerImpl(getContext());
        secondFactorPresenter = new ResendSecondFactorPresenter(modelLayer, this);
        verifyPresenter = new DeviceVerifyCheckPresenter(modelLayer, this);

        // The timer is built but not started here, since onResume starts it. The second-factor
        // request goes out at once, and its answer arrives in onSmsSent.
        pausedAt = System.currentTimeMillis();
        remainingMillis = 3 * 60 * 1000;
        startTimer(remainingMillis, 1000);
        secondFactorPresenter.sendSecondFactor();
        return view;
    }
    /**
     * Splits milliseconds into days, hours, minutes and seconds after truncating to whole seconds,
     * so 59,999 ms gives 59 s and shows as 00:59.
     */
    public TimeParts toTimeParts(long millisecond){
        TimeUnit timeUnit = TimeUnit.SECONDS;
        TimeParts parts = new TimeParts();
        long sec = timeUnit.convert(millisecond, TimeUnit.MILLISECONDS);
        long days = sec / (60 * 60 * 24);
        sec = sec - days * 24 * 60 * 60;
        long hours = sec / (60 * 60);
        sec = sec - (hours * 60 * 60);
        long minutes = sec / 60;
        sec = sec % 60;
        if(millisecond >= 0)
            parts.setNegative(false);
        else
            parts.setNegative(true);
        parts.setDays(days);
        parts.setHours(hours);
        parts.setMinutes(minutes);
        parts.setSeconds(sec);
        return parts;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continue the countdown, minus the time spent while stopped
        if(System.currentTimeMillis() > pausedAt) {
            // pausedAt is set at creation, on resume and in onStop, so diff is the time spent
            // stopped. A negative remaining time makes the rebuilt timer finish at once.
            long diff = System.currentTimeMillis() - pausedAt;
            remainingMillis -= diff;
            if(diff > 0) {
                startTimer(remainingMillis, 1000);
                pausedAt = System.currentTimeMillis();
                timer.start();
            }
            else {
                onTimerFinished();
            }
        }
    }

    /**
     * Only builds the timer and leaves start to the caller; onSmsSent later restarts whichever
     * timer was built last, from the length it was built with.
     */
    private void startTimer(long future, long interval) {
        timer = new CountDownTimer(future, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onTimerFinished();
            }
        };
    }

    /**
     * Switches the button to resend mode and resets remainingMillis to three minutes; the button's
     * enabled state is left unchanged.
     */
    private void onTimerFinished() {
        resendEnabled = true;
        remainingMillis = 3 * 60 * 1000;
        countDownView.setText("00:00");
        resendButton.setText(getString(R.string.retry_code_again));
        resendButton.setOnClickListener(v -> resendCode());
    }

    /**
     * The flag is cleared before the request so repeated clicks send only once, and the countdown
     * view is disabled until onSmsSent enables it again.
     */
    final void resendCode() {
        if(resendEnabled) {
            countDownView.setEnabled(false);
            resendEnabled = false;
            secondFactorPresenter.sendSecondFactor();
        }
    }

    private void updateCountDown(long millisUntilFinished) {
        TimeParts parts = toTimeParts(millisUntilFinished);
        String timeStr = String.format("%02d:%02d", parts.getMinutes(), parts.getSeconds());
        remainingMillis = millisUntilFinished;
        countDownView.setText(timeStr);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops further ticks and records the stop time that onResume subtracts from
        // remainingMillis.
        timer.cancel();
        pausedAt = System.currentTimeMillis();
    }

    /**
     * setLoading takes a hide flag. showLoading passes false, which shows the progress and
     * disables both inputs; hideLoading passes true, which enables them.
     */
    @Override
    public void showLoading() {
        setLoading(false);
    }

    @Override
    public void hideLoading() {
        setLoading(true);
    }

    @Override
    public void showError(ErrorType errorType, String errorMessage) {
        // Unlocks the inputs and the button before showing the dialog, so the user can submit
        // again after a failed request.
        hideLoading();
        countDownView.setEnabled(true);
        resendButton.setEnabled(true);
        DialogUtils.showErrorDialog(getContext(), errorType, errorMessage, false, true);
    }

    @Override
    public void onDeviceVerified(boolean success, ResponseMessage<VerifyDeviceResponse> response, String errorMessage) {
        // The button is re-enabled whatever the outcome; only a successful call whose response
        // reports the device as verified counts.
        resendButton.setEnabled(true);
        if(success && response.getService().isVerified()) {
            AppUtils.setVerified(getContext(), true);
            ((ActMain)getActivity()).showFragment(ActMain.FRAGMENT_TYPE.PSP_FRAGMENT, null, true);
        }
        else {
            // Clears the typed code and unlocks both inputs for another attempt.
            codeInput.clear();
            setLoading(true);
            DialogUtils.showErrorDialog(getContext(), verifyPresenter, errorMessage, true, false);
        }
    }

    @Override
    public void onSmsSent(boolean success, ResponseMessage<Send2ndAuthFactorResponse> response, String errorMessage) {
        countDownView.setEnabled(true);
        if(success) {
            codeSent = true;
            // Cancelling first and then starting restarts the existing timer from the duration it
            // was built with, and the button goes back to submitting the code.
            timer.cancel();
            timer.start();
            resendButton.setOnClickListener(v -> submitCode());
        }
        else {
            // The button's listener is still resendCode here, so setting the flag again lets the
            // next click retry the request.
            resendEnabled = true;
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void setLoading(boolean hide) {
        if(hide) {
            resendButton.setProgress(false);
            enableInputs();
        }
        else {
            resendButton.setProgress(true);
            disableInputs();
        }
    }

    public void goBack(){
        ((ActMain)getActivity()).finishWithResultCode(Activity.RESULT_CANCELED, -103);
    }

    public void submitCode(){
        // The button is locked first so a second tap cannot send a duplicate request; it is
        // unlocked when the code is rejected locally or when a callback answers.
        resendButton.setEnabled(false);
        enteredCode = codeInput.getCode();
        if (!enteredCode.equals("") && enteredCode.length() == 4){
            // The device is identified by the Android OS name and the device ID taken from the
            // model layer, and is sent together with the typed code.
            DeviceDTO dto = new DeviceDTO();
            dto.setOsName(OSName.ANDROID);
            dto.setDeviceId(modelLayer.getAndroidDeviceID());
            verifyPresenter.verifyDevice(dto, codeInput.getCode());
        }
        else {
            Toast.makeText(getContext(), R.string.msg_error_verification_code_empty, Toast.LENGTH_SHORT).show();
            resendButton.setEnabled(true);
        }
    }

    /**
     * Called by setLoading while a request is in flight, so neither a submit nor an edit can
     * happen until hideLoading.
     */
    protected void disableInputs() {
        resendButton.setEnabled(false);
        codeInput.setEnabled(false);
    }

    protected void enableInputs() {
        resendButton.setEnabled(true);
        codeInput.setEnabled(true);
    }
}
