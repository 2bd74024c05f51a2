/*
 * Shows a five-field confirmation-code screen for a phone number, reached from registration or
 * from the forgot-password flow as chosen by the ACTIVITY_EXTRA_PARAM extra. Each field's text
 * watcher moves focus to the next field, the last field's watcher submits the joined code to a
 * RegisterByPhoneContract presenter, and a delete key clears the previous field with that field's
 * watcher briefly removed. The presenter is attached in onCreate after the views are found, and it
 * reports timer ticks, loading, errors and success through the View methods below. Registration
 * success returns the incoming extras with RESULT_OK, while forgot-password success opens the
 * change-password screen instead.
 */
package com.solberia.registerbyphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.registerbyphone.changepassword.ChangePasswordRegisterByPhoneActivity;
import com.solberia.views.XeiEditText;
import com.solberia.views.XeiTextView;
import com.solberia.xei.Utilities;
import com.solberia.xei.view.MaterialProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class RegisterByPhoneVerifyActivity extends AppCompatActivity implements RegisterByPhoneContract.View {

    private static final String TAG = RegisterByPhoneVerifyActivity.class.getSimpleName();

    /**
     * ACTIVITY_REGISTER equals the default passed to getIntExtra in onCreate, so a caller that
     * sends no ACTIVITY_EXTRA_PARAM gets the registration flow. Only 0 starts the timer and
     * selects the userId check in applyConfirmCode, only 2 hides the repeat-code link, and any
     * other value checks the code through the forgot-password call.
     */
    public static final int ACTIVITY_REGISTER = 0;
    public static final int ACTIVITY_LOGIN_FORGET_PASSWORD = 2;
    public static final String ACTIVITY_EXTRA_PARAM = "activity";
    /**
     * Keys for the intent extras read in onCreate; GUID_EXTRA_PARAM is instead written into the
     * intent that opens the change-password screen.
     */
    public static final String PHONE_NUMBER_EXTRA_PARAM = "phoneNumber";
    public static final String USER_ID_EXTRA_PARAM = "password";
    public static final String GUID_EXTRA_PARAM = "guId";

    private XeiEditText number1EditText;
    private XeiEditText number2EditText;
    private XeiEditText number3EditText;
    private XeiEditText number4EditText;
    private XeiEditText number5EditText;

    private XeiTextView repeatCodeTextView;
    private XeiTextView confirmErrorTextView;
    private MaterialProgressWheel loading;

    private RegisterByPhoneContract.presenter presenter;

    /**
     * Fields in entry order, so index i holds digit i+1; the focus rule and getConfirmCodeString
     * both depend on this order.
     */
    private List<XeiEditText> xeiEditTexts = new ArrayList<>();

    private String phoneNumber;
    /**
     * The caller's whole extras bundle, kept so it can be handed back unchanged with RESULT_OK.
     */
    private Bundle returnDataToRegister;
    private long userId;
    /**
     * One of the ACTIVITY_ constants; decides whether the timer runs, whether the repeat link
     * shows and which presenter check runs.
     */
    private int comeFromWitchActivity;

    /**
     * Latest watcher per field, kept so setListenerEditTextN(0) removes exactly the instance that
     * the last call with 1 added.
     */
    private TextWatcher textWatcher1, textWatcher2, textWatcher3, textWatcher4, textWatcher5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_by_phone_verify);

        // Extras are read before setUpView because it uses phoneNumber for the title and
        // comeFromWitchActivity for the repeat link.
        returnDataToRegister = getIntent().getExtras();
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER_EXTRA_PARAM);
        userId = getIntent().getIntExtra(USER_ID_EXTRA_PARAM, 0);
        comeFromWitchActivity = getIntent().getIntExtra(ACTIVITY_EXTRA_PARAM, 0);
        setUpView(null);

        // Attached after setUpView so the repeat-code, error and loading views are already found
        // when callbacks such as onTickTimer arrive.
        presenter = new RegisterByPhonePresenter();
        presenter.attachView(this);

        if (comeFromWitchActivity == ACTIVITY_REGISTER) {
            presenter.startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with attachView in onCreate; the null check covers a destroy that happens before
        // the presenter was created.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Reports a cancel with an empty intent, the same result the close and edit-number buttons
        // give.
        Intent returnToRegisterIntent = new Intent();
        setResult(RESULT_CANCELED, returnToRegisterIntent);
        finish();
    }

    @Override
    public void setUpView(View view) {

        // Fields are found and listed in order 1 to 5 before setUpEditTexts runs, since that
        // method loops over xeiEditTexts and wires each field to its neighbours.
        number1EditText = (XeiEditText) findViewById(R.id.register_by_phone_verify_number_edit_text_1);
        number2EditText = (XeiEditText) findViewById(R.id.register_by_phone_verify_number_edit_text_2);
        number3EditText = (XeiEditText) findViewById(R.id.register_by_phone_verify_number_edit_text_3);
        number4EditText = (XeiEditText) findViewById(R.id.register_by_phone_verify_number_edit_text_4);
        number5EditText = (XeiEditText) findViewById(R.id.register_by_phone_verify_number_edit_text_5);

        xeiEditTexts.add(number1EditText);
        xeiEditTexts.add(number2EditText);
        xeiEditTexts.add(number3EditText);
        xeiEditTexts.add(number4EditText);
        xeiEditTexts.add(number5EditText);

        setUpEditTexts();

        repeatCodeTextView = (XeiTextView) findViewById(R.id.register_by_phone_verify_repeat_code_text_view);
        confirmErrorTextView = (XeiTextView) findViewById(R.id.register_by_phone_verify_error_text_view);
        loading = (MaterialProgressWheel) findViewById(R.id.register_by_phone_verify_loading);

        // The resend link is hidden only for the forgot-password origin.
        if (comeFromWitchActivity == ACTIVITY_LOGIN_FORGET_PASSWORD)
            repeatCodeTextView.setVisibility(View.GONE);
        else
            repeatCodeTextView.setVisibility(View.VISIBLE);

        ImageView closeImageView = (ImageView) findViewById(R.id.register_by_phone_verify_toolbar_close_image_view);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent returnToRegisterIntent = new Intent();
                setResult(RESULT_CANCELED, returnToRegisterIntent);
                finish();
            }
        });

        XeiTextView titleTextView = (XeiTextView) findViewById(R.id.register_by_phone_verify_text_view);
        // Puts phoneNumber into the sent-code message and passes the result through
        // Utilities.persianizeDigitsInString before showing it.
        titleTextView.setText(Utilities.persianizeDigitsInString(String.format("کد تایید برای شماره %s ارسال گردید", phoneNumber)));

        XeiTextView editPhoneNumberTextView = (XeiTextView) findViewById(R.id.register_by_phone_verify_edit_number_phone_text_view);
        // Editing the number returns to the caller as a cancel, so the caller receives no data and
        // can ask for a new number.
        editPhoneNumberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnToRegisterIntent = new Intent();
                setResult(RESULT_CANCELED, returnToRegisterIntent);
                finish();
            }
        });

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void clearConfirmCode() {

        // Clearing a non-empty field runs its watcher, which moves focus forward and, for field 5,
        // calls applyConfirmCode; that call finds empty fields and submits nothing. Focus is
        // therefore put back on field 1 last.
        number1EditText.setText("");
        number2EditText.setText("");
        number3EditText.setText("");
        number4EditText.setText("");
        number5EditText.setText("");

        number1EditText.requestFocus();
    }

    @Override
    public void onTickTimer(int secondToFinish) {
        // secondToFinish + "" turns the int into the string the %s slot takes, and the digits then
        // go through persianizeDigitsInString.
        repeatCodeTextView.setText(Utilities.persianizeDigitsInString(String.format("ارسال مجدد کد تایید : %s ثانیه", secondToFinish + "")));
    }

    @Override
    public void onFinishTimer() {
        // Only the label changes here; clicks are switched on or off separately through
        // setOnClickForRepeatCodeTextView.
        repeatCodeTextView.setText("ارسال مجدد کد تایید");
    }

    @Override
    public void onConfirmCodeSuccess() {
        // Stops the countdown, then leaves with RESULT_OK and the original extras so the caller
        // gets back what it sent.
        presenter.cancelTimer();

        Intent returnToRegisterIntent = new Intent();
        returnToRegisterIntent.putExtras(returnDataToRegister);
        setResult(RESULT_OK
                , returnToRegisterIntent);

        finish();
    }

    @Override
    public void onConfirmCodeForgetPasswordSuccess(String guId) {
        // Hands guId on to the change-password screen and finishes without setting a result for
        // the caller.
        Intent intent = new Intent(this, ChangePasswordRegisterByPhoneActivity.class);
        intent.putExtra(GUID_EXTRA_PARAM, guId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfirmCodeError(String error) {
        // The error stays visible until a complete code is submitted again, the repeat link is
        // tapped or delete is pressed in field 5.
        confirmErrorTextView.setVisibility(View.VISIBLE);
        confirmErrorTextView.setText(error);
    }

    @Override
    public void startLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        // INVISIBLE rather than GONE keeps the wheel's space in the layout, so nothing shifts when
        // loading stops.
        loading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(String error) {
        // error + "" turns a null message into the text "null" instead of passing null to
        // makeText.
        Toast.makeText(this, error + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setOnClickForRepeatCodeTextView(boolean enable) {

        // Disabled means black text and no listener, so taps do nothing; enabled means blue text
        // and a listener that hides the old error and asks the presenter to send a new code for
        // userId and phoneNumber.
        if (!enable) {
            repeatCodeTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
            repeatCodeTextView.setOnClickListener(null);
        } else {
            repeatCodeTextView.setTextColor(ContextCompat.getColor(this, R.color.chart_blue));
            repeatCodeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmErrorTextView.setVisibility(View.INVISIBLE);
                    presenter.sendNewConfirmCode(userId, phoneNumber);
                }
            });
        }
    }

    private void setUpEditTexts() {

        // Each field gets its index as tag and the shared typeface from AppController.
        for (int i = 0; i < xeiEditTexts.size(); i++) {
            xeiEditTexts.get(i).setTag(i);
            xeiEditTexts.get(i).setTypeface(AppController.getInstance().iran);
            xeiEditTexts.get(i).setTag(i);
            // on focus, move focus to the first empty digit field
            xeiEditTexts.get(i).setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            // The loop stops at the first empty field, e.g. with fields 1 and 2
                            // filled, tapping field 5 moves focus to field 3; if all five are
                            // filled, focus stays where the user tapped. This keeps digits entered
                            // in order.
                            if (b) {
                                for (int j = 0; j < xeiEditTexts.size(); j++) {
                                    if (xeiEditTexts.get(j).length() == 0) {
                                        xeiEditTexts.get(j).requestFocus();
                                        return;
                                    }
                                }
                            }
                        }
                    });
        }

        // Each call with 1 builds and adds a fresh watcher: fields 1 to 4 move focus to the next
        // field on any text change, and field 5 tries to submit.
        setListenerEditText1(1);
        setListenerEditText2(1);
        setListenerEditText3(1);
        setListenerEditText4(1);
        setListenerEditText5(1);

        number1EditText
                .setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Field 1 has no earlier field to clear, so a delete only logs. Every
                        // non-down event returns true and is consumed here, while down events
                        // return false and still reach the field.
                        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                            return true;

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                            Log.i(TAG, "onKey: 1");

                        }
                        return false;
                    }
                });

        number2EditText
                .setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Delete in field 2 clears field 1 and focuses it. Field 1's watcher is
                        // removed during the clear because its onTextChanged would otherwise move
                        // focus straight back to field 2; only delete events are filtered by
                        // action here.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                                return true;
                            Log.i(TAG, "onKey: 2");

                            setListenerEditText1(0);
                            number1EditText.getText().clear();
                            setListenerEditText1(1);
                            showSoftKeyboard(number1EditText);
                        }
                        // Returning false lets the field also handle the key itself, so a delete
                        // still acts on this field's own text.
                        return false;
                    }
                });

        number3EditText
                .setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                            return true;

                        // Same step one field back: field 2 is cleared without its watcher jumping
                        // focus to field 3.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                            Log.i(TAG, "onKey: 3");

                            setListenerEditText2(0);
                            number2EditText.getText().clear();
                            setListenerEditText2(1);
                            showSoftKeyboard(number2EditText);
                        }
                        return false;
                    }
                });

        number4EditText
                .setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Clears field 3 with its watcher off so focus lands on field 3 rather
                        // than jumping to field 4.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                                return true;
                            Log.i(TAG, "onKey: 4");

                            setListenerEditText3(0);
                            number3EditText.getText().clear();
                            setListenerEditText3(1);
                            showSoftKeyboard(number3EditText);
                        }
                        return false;
                    }
                });

        number5EditText
                .setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                                return true;
                            // Delete in field 5 also hides the confirm error, since the submitted
                            // code is being edited; field 4 is cleared with its watcher off so
                            // focus does not jump back to field 5.
                            confirmErrorTextView.setVisibility(View.INVISIBLE);
                            Log.i(TAG, "onKey: 5");

                            setListenerEditText4(0);
                            number4EditText.getText().clear();
                            setListenerEditText4(1);
                            showSoftKeyboard(number4EditText);
                        }
                        return false;
                    }
                });
    }

    private void setListenerEditText1(int type) {
        // Type 0 removes the current watcher, and any other value builds a new one, stores it in
        // textWatcher1 and adds it. The delete handlers always remove before adding; adding twice
        // in a row would leave the older watcher attached with no reference left to remove it.
        if (type == 0)
            number1EditText
                    .removeTextChangedListener(textWatcher1);
        else {
            textWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Fires on any change, including a deletion, so emptying field 1 also moves
                    // focus to field 2.
                    showSoftKeyboard(number2EditText);

                    Log.i(TAG, "onTextChanged: 1");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            number1EditText
                    .addTextChangedListener(textWatcher1);
        }
    }

    /**
     * Same remove-or-add rule as setListenerEditText1, moving focus on to field 3.
     */
    private void setListenerEditText2(int type) {
        if (type == 0)
            number2EditText
                    .removeTextChangedListener(textWatcher2);
        else {
            textWatcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    showSoftKeyboard(number3EditText);

                    Log.i(TAG, "onTextChanged: 2");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            number2EditText
                    .addTextChangedListener(textWatcher2);
        }
    }

    /**
     * Same remove-or-add rule, moving focus on to field 4.
     */
    private void setListenerEditText3(int type) {
        if (type == 0)
            number3EditText
                    .removeTextChangedListener(textWatcher3);
        else {
            textWatcher3 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    showSoftKeyboard(number4EditText);

                    Log.i(TAG, "onTextChanged: 3");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            number3EditText
                    .addTextChangedListener(textWatcher3);
        }
    }

    /**
     * Same remove-or-add rule, moving focus on to field 5.
     */
    private void setListenerEditText4(int type) {
        if (type == 0)
            number4EditText
                    .removeTextChangedListener(textWatcher4);
        else {
            textWatcher4 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    showSoftKeyboard(number5EditText);

                    Log.i(TAG, "onTextChanged: 4");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            number4EditText
                    .addTextChangedListener(textWatcher4);
        }
    }

    private void setListenerEditText5(int type) {
        if (type == 0)
            number5EditText
                    .removeTextChangedListener(textWatcher5);
        else {
            textWatcher5 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Any change to field 5, including a deletion, tries to submit;
                    // applyConfirmCode does nothing until all five fields hold text.
                    applyConfirmCode();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            number5EditText
                    .addTextChangedListener(textWatcher5);

        }
    }

    private void applyConfirmCode() {

        // has ends false if any field is empty; there is no early exit, so every field is checked.
        boolean has = true;

        for (XeiEditText xeiEditText : xeiEditTexts)
            if (xeiEditText.getText().toString().length() == 0)
                has = false;

        if (has) {
            confirmErrorTextView.setVisibility(View.INVISIBLE);

            // Only the registration origin checks by userId; every other origin checks by
            // phoneNumber through the forgot-password call.
            if (comeFromWitchActivity == ACTIVITY_REGISTER)
                presenter.checkConfirmCodeValid(userId, getConfirmCodeString());
            else
                presenter.checkConfirmCodeValidForgetPassword(phoneNumber, getConfirmCodeString());
        }
    }

    private String getConfirmCodeString() {
        // Joins the field texts in list order, e.g. fields holding 1, 2, 3, 4 and 5 give "12345".
        String code = "";
        for (XeiEditText xeiEditText : xeiEditTexts)
            code += xeiEditText.getText().toString();

        return code;
    }

    public void showSoftKeyboard(View view) {
        // Only requests focus for the view; the watchers and delete handlers use it to step
        // between fields.
        view.requestFocus();
    }
}
