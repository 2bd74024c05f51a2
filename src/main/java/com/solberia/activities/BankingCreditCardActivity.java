/*
 * Lets the user view and update a 16-digit card number typed into four separate fields. On
 * creation it binds the views, attaches a watcher to each field that trims overflow and moves
 * focus onward, and asks the server for the stored number to prefill the fields. Tapping the apply
 * layout joins the four fields, checks the length and sends the number through
 * WebApi.makeUpdateCardNo. The button, progress wheel and button text are switched together:
 * disabled while a request is pending, and restored on every failure path. A successful update
 * opens MainActivity and finishes this screen.
 */
package com.solberia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.utilities.Util;
import com.solberia.views.TextViewTypeFace;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Utilities;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;

public class BankingCreditCardActivity extends BaseActivity {

    private ImageButton backButton;
    private RelativeLayout applyButtonLayout;
    private MaterialProgressWheel loadingPregress;
    private TextViewTypeFace textButton;
    /**
     * Written only by the apply click handler: the trimmed text of each field and their
     * concatenation from the latest tap.
     */
    private String step1, step2, step3, step4, cardNumber;
    private EditText creditCardStep1ET, creditCardStep2ET, creditCardStep3ET, creditCardStep4ET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banking_credit_card);

        loadingPregress = (MaterialProgressWheel) findViewById(R.id.credit_card_loading);
        textButton = (TextViewTypeFace) findViewById(R.id.btn_txt);

        creditCardStep1ET = (EditText) findViewById(R.id.activity_banking_credit_card_ET_step1);
        creditCardStep2ET = (EditText) findViewById(R.id.activity_banking_credit_card_ET_step2);
        creditCardStep3ET = (EditText) findViewById(R.id.activity_banking_credit_card_ET_step3);
        creditCardStep4ET = (EditText) findViewById(R.id.activity_banking_credit_card_ET_step4);

        backButton = (ImageButton) findViewById(R.id.activity_banking_credit_card_toolbar_back_button);

        applyButtonLayout = (RelativeLayout) findViewById(R.id.credit_cart_button_layout);

        creditCardStep1ET.setTypeface(AppController.getInstance().iran);
        creditCardStep2ET.setTypeface(AppController.getInstance().iran);
        creditCardStep3ET.setTypeface(AppController.getInstance().iran);
        creditCardStep4ET.setTypeface(AppController.getInstance().iran);

        // Step 1 ET TextWatcher Listener
        creditCardStep1ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Once a field reaches five characters it keeps all but the last one. Because
                // setText re-enters this same watcher, the trimming repeats until four characters
                // remain. Example: typing "5" after "1234" gives "12345", which becomes "1234"
                // with its digits converted by persianizeDigitsInString. A pasted "12345678" is
                // cut to 7, then 6, 5 and finally 4 characters. Focus then moves to the second
                // field.
                if (s.length() >= 5) {

                    String field = s.toString();
                    int fieldLength = field.length();
                    // The dropped character is always the last one, wherever the new character was
                    // inserted.
                    creditCardStep1ET.setText(Utilities.persianizeDigitsInString(field.substring(0, fieldLength - 1)));
                    creditCardStep2ET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Step 2 ET TextWatcher Listener
        creditCardStep2ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() >= 5) {

                    String field = s.toString();
                    int fieldLength = field.length();
                    creditCardStep2ET.setText(Utilities.persianizeDigitsInString(field.substring(0, fieldLength - 1)));
                    creditCardStep3ET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Step 3 ET TextWatcher Listener
        creditCardStep3ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() >= 5) {

                    String field = s.toString();
                    int fieldLength = field.length();
                    creditCardStep3ET.setText(Utilities.persianizeDigitsInString(field.substring(0, fieldLength - 1)));
                    creditCardStep4ET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Step 4 ET TextWatcher Listener
        creditCardStep4ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() >= 5) {

                    String field = s.toString();
                    int fieldLength = field.length();
                    // The fourth field has no field after it, so it only trims and keeps focus.
                    creditCardStep4ET.setText(Utilities.persianizeDigitsInString(field.substring(0, fieldLength - 1)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button behaves exactly like the system back key.
                onBackPressed();
            }
        });

        // Calling Api to get user credit card number information
        WebApi.makeGetCardNo(new GApiRequest.GWebListener<String>() {
            @Override
            public void onResponce(String cardNo) {
                if (cardNo != null) {
                    try {
                        // Each group has four characters, which stays under the watchers'
                        // five-character limit, so prefilled text is not trimmed or converted and
                        // focus does not move. A reply shorter than 16 characters makes a
                        // substring call throw. The groups set before that call stay set and the
                        // exception is only logged. For example, a 10-character reply fills the
                        // first two fields and leaves the other two unchanged. Characters beyond
                        // the sixteenth are ignored.
                        creditCardStep1ET.setText(cardNo.subSequence(0, 4));
                        creditCardStep2ET.setText(cardNo.substring(4, 8));
                        creditCardStep3ET.setText(cardNo.substring(8, 12));
                        creditCardStep4ET.setText(cardNo.substring(12, 16));
                    } catch (Exception e) {
                        Log.i(TAG, "onResponce: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(String string) {
                // A failed fetch is only logged, so the fields keep whatever they held.
                Log.i(TAG, "onError: " + string);
            }

        }).send();


        applyButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling the layout and replacing the label with the wheel blocks further taps
                // until a response or validation failure restores them.
                applyButtonLayout.setEnabled(false);
                loadingPregress.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.INVISIBLE);
                step1 = creditCardStep1ET.getText().toString().trim();
                step2 = creditCardStep2ET.getText().toString().trim();
                step3 = creditCardStep3ET.getText().toString().trim();
                step4 = creditCardStep4ET.getText().toString().trim();
                cardNumber = step1 + step2 + step3 + step4;

                // Only a non-empty joined string whose length is not 16 is rejected; if all four
                // fields are blank, the empty string falls through and is sent. Example: 1234,
                // 5678, 9012 and 345 join to 15 characters, so a toast is shown and the button is
                // restored. Only length is checked, not whether the characters are digits.
                if (cardNumber.length() != 16 && !cardNumber.isEmpty()) {

                    Toast.makeText(BankingCreditCardActivity.this, "فرمت وارد شده صحیح نیست", Toast.LENGTH_SHORT).show();
                    applyButtonLayout.setEnabled(true);
                    loadingPregress.setVisibility(View.GONE);
                    textButton.setVisibility(View.VISIBLE);
                } else {

                    // The fields may hold digits converted by the watchers, so the joined string
                    // passes through Util.convertStringToEnglishNumber before it is sent.
                    WebApi.makeUpdateCardNo(Util.convertStringToEnglishNumber(cardNumber), new GApiRequest.GWebListener<Boolean>() {
                        @Override
                        public void onResponce(Boolean sendCardNo) {

                            // A true result confirms the save and leaves for MainActivity. A false
                            // result keeps this screen and re-enables the button so the user can
                            // retry.
                            if (sendCardNo) {

                                Toast.makeText(BankingCreditCardActivity.this, getString(R.string.banking_credit_card_saveInf), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(BankingCreditCardActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(BankingCreditCardActivity.this, getString(R.string.banking_credit_card_error), Toast.LENGTH_SHORT).show();
                                applyButtonLayout.setEnabled(true);
                                loadingPregress.setVisibility(View.GONE);
                                textButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(String string) {
                            // The server's error text is shown as a long toast through the
                            // application context, and the button is restored.
                            Toast.makeText(BankingCreditCardActivity.this.getApplication().getApplicationContext(), "" + string, Toast.LENGTH_LONG).show();
                            applyButtonLayout.setEnabled(true);
                            loadingPregress.setVisibility(View.GONE);
                            textButton.setVisibility(View.VISIBLE);
                        }
                    }).send();

                }

            }
        });


    }
}
