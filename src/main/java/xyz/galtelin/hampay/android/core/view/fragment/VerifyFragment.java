/*
 * Drives the SMS verification screen, where a four-digit code typed into the input is sent for
 * confirmation and a confirmed code leads to a terms check and then to the PSP screen. submitCode
 * calls the confirm presenter. Its callback onVerificationConfirmed asks for the terms,
 * onTacResponse either asks to accept them or opens the PSP screen, and onTacAccepted opens it
 * after acceptance. A three-minute CountDownTimer runs alongside this: while it runs, the footer
 * button submits the code, and when it ends, enableRetry turns the button into a resend whose
 * answer, onSmsSent, restarts the countdown. The timer is cancelled in onStop and rebuilt in
 * onResume from the time left, using pausedAt and remainingMillis.
 */
package xyz.galtelin.hampay.android.core.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.android.core.common.ModelLayerImpl;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;
import xyz.galtelin.hampay.android.core.presenter.tac.TacAcceptCheckPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacAcceptPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacAcceptView;
import xyz.galtelin.hampay.android.core.presenter.tac.TacCheckPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacPresenter;
import xyz.galtelin.hampay.android.core.presenter.tac.TacView;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhonePresenter;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhonePresenterImpl;
import xyz.galtelin.hampay.android.core.presenter.verification.ConfirmCodePresenter;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhoneView;
import xyz.galtelin.hampay.android.core.presenter.verification.SmsVerificationView;
import xyz.galtelin.hampay.android.core.presenter.verification.VerificationPresenter;
import xyz.galtelin.hampay.android.core.utils.common.AppUtils;
import xyz.galtelin.hampay.android.core.utils.app.TimeParts;
import xyz.galtelin.hampay.android.core.utils.dialog.DialogUtils;
import xyz.galtelin.hampay.android.core.utils.font.FontManager;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;
import xyz.galtelin.hampay.android.core.widgets.EditTextVerification;
import xyz.galtelin.hampay.android.core.widgets.FooterButton;
import xyz.galtelin.hampay.android.core.widgets.MyEditText;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.common.response.ResultStatus;
import xyz.galtelin.hampay.common.inapp.model.response.InAppTACAcceptResponse;
import xyz.galtelin.hampay.common.inapp.model.response.InAppTACResponse;
import xyz.galtelin.hampay.common.tsp.response.SMSVerificationResponse;
import xyz.galtelin.hampay.common.tsp.response.VerificationConfirmResponse;

/**
 * Serves as the view for four presenters at once, so each presenter reports back through the
 * matching callback on this one instance.
 */
public class VerifyFragment extends Fragment implements TacView, TacAcceptView, CellPhoneView, SmsVerificationView, EditTextVerification.OnKeyChangedListener {


    /**
     * True once the countdown has ended and the footer button resends the SMS. resendCode does
     * nothing unless it is set, and onResume will not restart a countdown while it is set.
     */
    private boolean retryEnabled = false;

    private TacPresenter tacPresenter;
    private TacAcceptPresenter tacAcceptPresenter;
    private VerificationPresenter verificationPresenter;
    private CellPhonePresenter resendPresenter;

    private ModelLayer modelLayer;

    private MyEditText codeInput;
    private TextView titleView;
    private TextView cancelView;
    private FooterButton retryButton;
    private Button editPhoneButton;
    private TextView countDownView;

    private boolean codeSent;
    private String enteredCode;
    private CountDownTimer timer;
    /**
     * Wall-clock time in ms when the countdown was last started or stopped; onResume subtracts the
     * gap since then from remainingMillis.
     */
    private long pausedAt;
    /**
     * Milliseconds left on the countdown, updated on each tick and reset to three minutes (180,000
     * ms) when the countdown ends or a new SMS is sent.
     */
    private long remainingMillis;
    /**
     * Last four-digit code that was auto-submitted; onCodeChanged compares new input against it so
     * that retyping the same code does not send it again.
     */
    private String lastCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeSent = false;
        // Starting empty means the first four-digit entry always differs from lastCode and is
        // submitted automatically.
        lastCode = "";

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.act_verify, container, false);
        modelLayer = new ModelLayerImpl(getContext());

        codeInput = (MyEditText) view.findViewById(R.id.etCode);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        countDownView = (TextView) view.findViewById(R.id.tvCountDown);
        cancelView = (TextView) view.findViewById(R.id.tvHeaderCancel);
        retryButton = (FooterButton) view.findViewById(R.id.tvVerifyRetryCode);
        editPhoneButton = (Button) view.findViewById(R.id.btnVerifyEditPhone);

        // Until the countdown ends the footer button submits the code; enableRetry and onSmsSent
        // rebind this listener whenever the screen changes mode.
        retryButton.setOnClickListener(v -> submitCode());
        cancelView.setOnClickListener(v -> goBack());
        editPhoneButton.setOnClickListener(v -> openChangePhone());

        codeInput.setHideUnderline(true);
        // Run once before any text is typed, so the button starts disabled for the empty input.
        onCodeChanged();
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action also submits, so a code can be sent without the
                // button; any other action is returned as unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitCode();
                    return true;
                }
                return false;
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-checks the length, which may auto-submit the code or toggle the
                // button.
                onCodeChanged();
            }
        });

        titleView.setText(getString(R.string.str_title_verification, AppUtils.formatPhoneNumber(AppUtils.getCellPhone(getActivity()))));
        titleView.setTypeface(FontManager.getInstance(getContext()).getTypeface());

        verificationPresenter = new ConfirmCodePresenter(modelLayer, this);
        resendPresenter = new CellPhonePresenterImpl(modelLayer, this);
        // tacAcceptPresenter is the one used for requestTac, and tacPresenter is the one used for
        // acceptTac.
        tacAcceptPresenter = new TacCheckPresenter(modelLayer, this);
        tacPresenter = new TacAcceptCheckPresenter(modelLayer, this);

        // The timer is only built here and is started by onResume, which runs after this. Setting
        // pausedAt now makes the gap measured there close to zero, so almost all of the 180,000 ms
        // remain.
        pausedAt = System.currentTimeMillis();
        remainingMillis = 3 * 60 * 1000;
        startTimer(remainingMillis, 1000);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continue the countdown, minus the time spent while stopped
        if(!retryEnabled && System.currentTimeMillis() >= pausedAt) {
            long diff = System.currentTimeMillis() - pausedAt;
            remainingMillis -= diff;
            // For example, stopping with 2:00 left (120,000 ms) and returning 30 s later rebuilds
            // the timer with 90,000 ms. The outer test already requires the current time to be at
            // or after pausedAt, so the else branch only logs and ends the countdown.
            if(diff >= 0) {
                startTimer(remainingMillis, 1000);
                pausedAt = System.currentTimeMillis();
                timer.start();
            }
            else {
                Log.i("cant happen", String.format("diff: %d", diff));
                enableRetry();
            }
        }
    }

    /**
     * Builds a new timer into the field without starting it, so callers start it themselves. Each
     * tick writes the time left back through updateCountDown, and finishing switches the button to
     * resend.
     */
    private void startTimer(long future, long interval) {
        timer = new CountDownTimer(future, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                enableRetry();
            }
        };
    }

    /**
     * Puts the screen into resend mode: the button label changes, its click now calls resendCode,
     * and remainingMillis is reset to the full three minutes for the next countdown.
     */
    private void enableRetry() {
        retryEnabled = true;
        remainingMillis = 3 * 60 * 1000;
        retryButton.setText(getString(R.string.retry_code_again));
        countDownView.setText("00:00");
        retryButton.setOnClickListener(v -> resendCode());
        retryButton.setEnabled(true);
        codeInput.setEnabled(true);
    }

    private void updateCountDown(long millisUntilFinished) {
        TimeParts parts = toTimeParts(millisUntilFinished);
        // Only minutes and seconds are shown, which covers the three-minute countdown; the hour
        // and day parts are dropped.
        String timeStr = String.format("%02d:%02d", parts.getMinutes(), parts.getSeconds());
        remainingMillis = millisUntilFinished;
        countDownView.setText(timeStr);
    }
    /**
     * Splits a millisecond count into days, hours, minutes and seconds. The conversion to whole
     * seconds truncates, so 125,500 ms gives 125 s, then 0 days, 0 hours, 2 minutes and 5 seconds,
     * shown as 02:05. With negative input, Java division and remainder truncate toward zero so the
     * parts keep the sign, and the negative flag is set.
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
    public void onStop() {
        // Records when the countdown stopped so onResume can deduct the time away; the cancelled
        // timer sends no more ticks until onResume builds a new one.
        pausedAt = System.currentTimeMillis();
        timer.cancel();
        super.onStop();
    }

    /**
     * Only acts in resend mode. It locks the input and button and clears the text, which runs
     * onCodeChanged on an empty string through the watcher. It then requests a new SMS to the
     * stored phone, and onSmsSent decides what happens next. lastCode is kept, so typing the same
     * code again afterwards only enables the button instead of auto-submitting.
     */
    final void resendCode() {
        if(retryEnabled) {
            retryButton.setEnabled(false);
            codeInput.setEnabled(false);
            codeInput.setText("");
            retryButton.setText(getString(R.string.retry_code));
            retryEnabled = false;
            resendPresenter.sendVerificationSms(AppUtils.getCellPhone(getContext()));
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(ErrorType errorType, String errorMessage) {
        DialogUtils.showErrorDialog(getContext(), errorType, errorMessage, false, true);
    }

    /**
     * Second step after a confirmed code. When the response says the terms must be accepted,
     * acceptTac is called and onTacAccepted carries on; otherwise the PSP screen opens at once. A
     * failed call or a null response shows an error instead.
     */
    @Override
    public void onTacResponse(boolean success, ResponseMessage<InAppTACResponse> tacResponseResponseMessage, String errorMessage) {
        if(success) {
            if(tacResponseResponseMessage != null){
                if(tacResponseResponseMessage.getService().isShouldAcceptTAC()){
                    tacPresenter.acceptTac();
                    return;
                }
                else {
                    openPspFragment();
                }
            }
            else{
                showError(tacAcceptPresenter, errorMessage);
            }
        } else {
            showError(tacAcceptPresenter, errorMessage);
        }
    }

    /**
     * Last step of the flow: switches the host activity to the PSP screen and records that the
     * phone is verified, which requires the host to be ActMain.
     */
    private void openPspFragment() {
        ((ActMain)getActivity()).showFragment(ActMain.FRAGMENT_TYPE.PSP_FRAGMENT, null, true);
        AppUtils.setVerified(getContext(), true);
    }

    @Override
    public void onTacAccepted(boolean success, ResponseMessage<InAppTACAcceptResponse> tacAcceptResponseResponseMessage, String errorMessage) {
        if (success) {
            openPspFragment();
        } else {
            showError(tacPresenter, errorMessage);
        }


    }

    @Override
    public void onVerificationConfirmed(boolean success, ResponseMessage<VerificationConfirmResponse> verificationConfirmResponseResponseMessage, String errorMessage) {
        // A call that succeeded but whose result status is not SUCCESS is handled like a failed
        // call, as a wrong code.
        if (success && verificationConfirmResponseResponseMessage.getService().getResultStatus().equals(ResultStatus.SUCCESS)) {
            tacAcceptPresenter.requestTac();
        } else {
            // The input is cleared and unlocked for another try, while the button stays disabled
            // until four digits are typed again.
            codeInput.setText("");
            retryButton.setEnabled(false);
            codeInput.setEnabled(true);
            DialogUtils.showErrorDialog(getContext(), verificationPresenter, errorMessage, true, false);
        }
    }

    /**
     * Answer to resendCode. On success the screen returns to submit mode and a fresh three-minute
     * countdown starts. On failure the button is re-enabled and its listener is still resendCode,
     * so with retryEnabled set again the next click retries; the input stays disabled.
     */
    @Override
    public void onSmsSent(boolean success, ResponseMessage<SMSVerificationResponse> smsVerificationResponseResponseMessage, String errorMessage) {
        if (success) {
            countDownView.setEnabled(true);
            retryButton.setOnClickListener(v -> submitCode());
            codeInput.setEnabled(true);
            retryButton.setEnabled(false);
            retryButton.setText(getString(R.string.retry_code));
            codeSent = true;
            remainingMillis = 3 * 60 * 1000;
            startTimer(remainingMillis, 1000);
            pausedAt = System.currentTimeMillis();
            timer.start();
        }
        else {
            retryButton.setEnabled(true);
            retryEnabled = true;
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the phone-entry screen with the current number passed under the key read from the
     * string resource, so it can be edited there.
     */
    final void openChangePhone() {
        Bundle args = new Bundle();
        args.putString(getString(R.string.number), AppUtils.getCellPhone(getContext()));
        ((ActMain) getActivity()).showFragment(ActMain.FRAGMENT_TYPE.GET_CELL_PHONE_FRAGMENT, args);
    }

    @Override
    public void onChanged(boolean hasChanged) {


    }

    // Submits automatically once a new four-digit code has been entered
    private void onCodeChanged() {
        // Exactly four characters triggers a submit once per distinct code, and retyping the same
        // code only enables the button so it can be sent by hand. For example, typing 1234 submits
        // it, deleting a digit disables the button, and typing 4 again enables the button without
        // a new request.
        if (codeInput.getText().toString().length() == 4){
            if(!codeInput.getText().toString().equals(lastCode)) {
                lastCode = codeInput.getText().toString();
                submitCode();
            }
            else {
                retryButton.setEnabled(true);
            }
        }
        else {
            retryButton.setEnabled(false);
        }
    }

    public void submitCode(){
        enteredCode = codeInput.getText().toString();
        // Only a four-character code is sent, and the button and input stay locked until
        // onVerificationConfirmed answers; any other length shows a toast and changes nothing.
        if (!enteredCode.equals("") && enteredCode.length() == 4){
            retryButton.setEnabled(false);
            codeInput.setEnabled(false);
            verificationPresenter.confirmCode(AppUtils.getCellPhone(getContext()), enteredCode);
        }
        else {
            Toast.makeText(getContext(), R.string.msg_error_verification_code_empty, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the host activity as cancelled, passing -103 as the code to its caller.
     */
    public void goBack(){
        ((ActMain)getActivity()).finishWithResultCode(Activity.RESULT_CANCELED, -103);
    }

    /**
     * Creates the fragment with an empty argument bundle; the fragment reads no arguments.
     */
    public static VerifyFragment newInstance() {
        Bundle args = new Bundle();

        VerifyFragment fragment = new VerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
