/*
 * Screen that collects a cell phone number, checks it locally and asks a presenter to start SMS
 * verification. bindViews pre-fills the field from an intent extra keyed by the R.string.number
 * text and wires the submit and cancel actions. submitPhoneNumber normalizes and validates the
 * input before calling the presenter, which reports back through showLoading, hideLoading,
 * showError and onVerifyResult. On success the number is saved and the screen finishes with
 * RESULT_OK, while cancel or back finishes with RESULT_CANCELED.
 */
package xyz.galtelin.hampay.android.core.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.common.ModelLayerImpl;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhonePresenter;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhonePresenterImpl;
import xyz.galtelin.hampay.android.core.presenter.cellphone.CellPhoneView;
import xyz.galtelin.hampay.android.core.utils.common.AppUtils;
import xyz.galtelin.hampay.android.core.utils.common.PhoneValidator;
import xyz.galtelin.hampay.android.core.utils.dialog.DialogUtils;
import xyz.galtelin.hampay.android.core.widgets.FooterButton;
import xyz.galtelin.hampay.android.core.widgets.MyEditText;
import xyz.galtelin.hampay.android.core.widgets.MyTextViewBase;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.tsp.response.SMSVerificationResponse;

public class ActGetCellPhone extends ActParent implements CellPhoneView {
    MyTextViewBase tacDescription;
    private FooterButton submitButton;
    private MyEditText phoneInput;
    private CellPhonePresenter presenter;
    private TextView headerCancel;
    private ModelLayerImpl modelLayer;
    /**
     * Normalized number from the last submit; onVerifyResult saves this value when verification
     * succeeds.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_get_cell_phone);
        // Must run before the terms text is configured below, because it is what assigns
        // tacDescription.
        bindViews(this);
        this.modelLayer = new ModelLayerImpl(this);
        this.presenter = new CellPhonePresenterImpl(new ModelLayerImpl(context), this);
        tacDescription.setText(R.string.tac_str_in_registration);
        // LinkMovementMethod lets links inside the terms text respond to taps, and the transparent
        // highlight keeps a tapped link from being tinted.
        tacDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tacDescription.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void bindViews(Context context) {
        phoneInput = findViewById(R.id.etPhone);
        headerCancel = findViewById(R.id.tvHeaderCancel);
        submitButton = findViewById(R.id.tvCellphoneSubmit);
        tacDescription = findViewById(R.id.tvTACDesc);

        if (getIntent().hasExtra(getString(R.string.number))) {
            phoneInput.setText(getIntent().getStringExtra(getString(R.string.number)));
            // Puts the cursor after the pre-filled number so the user can keep typing at the end.
            phoneInput.setSelection(phoneInput.getText().length());
        }

        submitButton.setOnClickListener(view -> submitPhoneNumber());
        headerCancel.setOnClickListener(view -> cancel());
    }

    @Override
    protected void disableInputs() {
        phoneInput.setEnabled(false);
        submitButton.setEnabled(false);
        tacDescription.setEnabled(false);
    }

    @Override
    protected void enableInputs() {
        phoneInput.setEnabled(true);
        submitButton.setEnabled(true);
        tacDescription.setEnabled(true);
    }

    public void submitPhoneNumber() {
        // The button is disabled first to block repeat taps, and each rejecting branch below turns
        // it back on before returning.
        submitButton.setEnabled(false);
        this.phoneNumber = AppUtils.normalizePhoneNumber(phoneInput.getText().toString().trim());

        // Input that is empty after trimming and normalizing gets its own message and never
        // reaches the validator.
        if (phoneNumber.equals("")) {
            Toast.makeText(context, R.string.msg_error_phone_number_empty, Toast.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
            return;
        }

        if (PhoneValidator.isValid(phoneNumber)) {
            // Only a number that passes PhoneValidator is sent; the presenter's answer arrives in
            // onVerifyResult.
            presenter.requestSmsVerification(phoneNumber);
        } else {
            submitButton.setEnabled(true);
            Toast.makeText(context, R.string.msg_error_phone_number_invalid, Toast.LENGTH_SHORT).show();
        }

    }


    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void showLoading() {
        // In setLoading, false means loading: the button shows progress and all inputs are
        // disabled until hideLoading passes true.
        setLoading(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen in the inherited currentActivity field each time it returns to the
        // foreground.
        currentActivity = Activities.ACT_GET_CELL_PHONE;
    }

    /**
     * Passing true ends the progress state and enables the inputs again.
     */
    private void setLoading(boolean state) {
        if (state) {
            submitButton.setProgress(false);
            enableInputs();
        } else {
            submitButton.setProgress(true);
            disableInputs();
        }
    }

    @Override
    public void hideLoading() {
        submitButton.setEnabled(true);
        setLoading(true);
    }

    @Override
    public void showError(ErrorType errorType, String errorMessage) {
        submitButton.setEnabled(true);
        hideLoading();
        DialogUtils.showErrorDialog(context, errorType, errorMessage, false, true);
        setLoading(true);
    }

    @Override
    public void onVerifyResult(boolean isSuccess, ResponseMessage<SMSVerificationResponse> smsVerificationResponse, String error) {
        if (isSuccess) {

            // Stores the number kept from submitPhoneNumber before returning RESULT_OK, so the
            // number is saved whenever the caller sees success.
            AppUtils.saveCellPhone(context, phoneNumber);
            setResult(RESULT_OK);
            finish();

        } else {
            // Inputs are restored before the error dialog so the user can correct the number and
            // submit again.
            setLoading(true);
            DialogUtils.showErrorDialog(context, presenter, error, true, true);
        }

    }
}
