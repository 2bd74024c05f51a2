/*
 * Collects and checks a phone number, then asks a presenter to send a verification code to it. The
 * field is prefilled from the fragment arguments, and a submit tap or the keyboard's done action
 * both run the same check. A number that is non-empty after trimming and digit normalisation and
 * passes PhoneValidator goes to CellPhonePresenterImpl. On success the presenter callback saves
 * the number and makes the host ActMain show the verify fragment. The terms text carries two
 * clickable ranges that open the terms and privacy URLs from the model layer.
 */
package xyz.galtelin.hampay.android.core.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import xyz.galtelin.hampay.android.core.view.activity.ActMain;
import xyz.galtelin.hampay.android.core.widgets.FooterButton;
import xyz.galtelin.hampay.android.core.widgets.MyEditText;
import xyz.galtelin.hampay.android.core.widgets.MyTextViewBase;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.tsp.response.SMSVerificationResponse;

public class CellphoneFragment extends Fragment implements CellPhoneView {


    //text view references
    private MyEditText phoneInput;
    private TextView cancelView;
    private FooterButton submitButton;
    private CellPhonePresenter phonePresenter;
    private ModelLayerImpl modelLayer;
    private MyTextViewBase termsView;

    private String phoneNumber;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is a string resource, not a constant; when the fragment comes from newInstance
        // the bundle is empty, so the field falls back to "".
        phoneNumber = getArguments().getString(getString(R.string.number), "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.act_get_cell_phone,
                container, false);
        phoneInput = (MyEditText) view.findViewById(R.id.etPhone);
        cancelView = (TextView) view.findViewById(R.id.tvHeaderCancel);
        submitButton = (FooterButton) view.findViewById(R.id.tvCellphoneSubmit);
        termsView = (MyTextViewBase) view.findViewById(R.id.tvTACDesc);

        phoneInput.setHideUnderline(true);
        phoneInput.requestFocus();
        phoneInput.setText(phoneNumber);
        // Places the cursor after any prefilled number so the user can keep typing.
        phoneInput.setSelection(phoneInput.getText().length());

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId,
                                          KeyEvent event) {

                // Returning true consumes the done action; any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPhone();
                    return true;
                }

                return false;
            }
        });
        submitButton.setOnClickListener(v -> this.submitPhone());
        cancelView.setOnClickListener(v -> this.goBack());
        modelLayer = new ModelLayerImpl(getContext());
        // The presenter gets its own ModelLayerImpl instance, separate from the modelLayer field
        // that the link handlers read.
        phonePresenter = new CellPhonePresenterImpl(new ModelLayerImpl(getContext()), this);

        termsView = (MyTextViewBase) view.findViewById(R.id.tvTACDesc);
        Spannable str = new SpannableString(
                getString(R.string.tac_str_in_registration));
        // The spans cover character ranges 39–67 and 70–97 of the resource text, which must be at
        // least 97 characters long or setSpan throws; if the text is reworded, these offsets have
        // to be moved to match.
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //open tac...
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(modelLayer.getTACUrl()));
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                // Sets the link colour before the superclass applies it, so the links are drawn in
                // that colour instead of the theme's link colour.
                ds.linkColor = getResources().getColor(R.color.black_54p);
                super.updateDrawState(ds);
            }
        }, 39, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(modelLayer.getPrivacyUrl
                        ()));
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.linkColor = getResources().getColor(R.color.black_54p);
                super.updateDrawState(ds);
            }
        }, 70, 97, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsView.setText(str);
        // Without LinkMovementMethod the ClickableSpans draw but never receive taps.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }


    //region UI

    protected void disableInputs() {
        phoneInput.setEnabled(false);
        submitButton.setEnabled(false);
        termsView.setEnabled(false);
    }

    protected void enableInputs() {
        phoneInput.setEnabled(true);
        submitButton.setEnabled(true);
        termsView.setEnabled(true);
    }
    //endregion


    public void submitPhone() {
        // Disabled at once to block double submits; each local failure below enables it again,
        // while a valid number keeps it disabled until a presenter callback.
        submitButton.setEnabled(false);
        // Trimming and digit normalisation happen before both checks, so the value validated, sent
        // and later saved is the normalised one.
        phoneNumber = AppUtils.normalizeDigits(phoneInput.getText().toString().trim());
        if (phoneNumber.equals("")) {
            Toast.makeText(getContext(),
                    R.string.msg_error_phone_number_empty,
                    Toast.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
        } else {
            if (PhoneValidator.isValid(phoneNumber)) {
                phonePresenter.sendVerificationCode(phoneNumber);
            } else {
                submitButton.setEnabled(true);
                Toast.makeText(getContext(),
                        R.string.msg_error_phone_number_invalid,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ends the host with RESULT_CANCELED and the code -103; the cast requires the fragment to be
     * attached to ActMain.
     */
    public void goBack() {
        ((ActMain) getActivity()).finishWithResultCode(Activity.RESULT_CANCELED, -103);
    }


    @Override
    public void showLoading() {
        setLoading(false);
    }

    @Override
    public void hideLoading() {
        // The button is enabled directly and again through setLoading(true), which also stops its
        // progress and unlocks the phone field and terms text.
        submitButton.setEnabled(true);
        setLoading(true);
    }

    @Override
    public void showError(ErrorType errorType, String message) {
        // Inputs are restored both before and after the dialog call, so the screen is usable
        // whatever the dialog does.
        submitButton.setEnabled(true);
        hideLoading();
        DialogUtils.showErrorDialog(getContext(), errorType, message, false, true);
        setLoading(true);
    }

    @Override
    public void onSendCodeResult(boolean success, ResponseMessage<SMSVerificationResponse> responseMessage, String errorMessage) {
        // Only success is handled here; on failure the inputs stay as the presenter's loading and
        // error callbacks left them.
        if (success) {
            AppUtils.saveCellphoneNumber(getContext(), phoneNumber);
            ((ActMain) getActivity()).showFragment(ActMain.FRAGMENT_TYPE.VERIFY_FRAGMENT);
        }
    }

    /**
     * @param enabled false if loading should be shown
     */
    private void setLoading(boolean enabled) {
        if (enabled) {
            submitButton.setProgress(false);
            enableInputs();
        } else {
            submitButton.setProgress(true);
            disableInputs();
        }
    }

    /**
     * Creates an empty argument bundle, so onCreate reads no number and the field starts blank.
     */
    public static CellphoneFragment newInstance() {

        Bundle args = new Bundle();

        CellphoneFragment fragment = new CellphoneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
