/*
 * Signs up a new user with an email address or a mobile number, then returns the new account
 * through the account-authenticator result. onCreate sets up the toolbar and a message with a
 * tappable mail address, reads the intent extras, and sends both the register button and the
 * password field's Done action to register(). register() checks the input and asks the backend
 * whether the username or number is already taken. An email sign-up finishes through finishLogin;
 * a mobile sign-up opens a verification screen whose result comes back in onActivityResult. The
 * enableButton flag, the button's enabled state and the progress wheel together form one busy
 * state that each failure path in register() resets.
 */
package com.solberia.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.cart.BasketActivity;
import com.solberia.models.DTOLoginResult;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.OpenCart;
import com.solberia.models.User;
import com.solberia.registerbyphone.RegisterByPhoneVerifyActivity;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Authentication.AccountGeneral;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Extends AccountAuthenticatorActivity so that finishLogin can hand the result bundle to the
 * waiting AccountManager response through setAccountAuthenticatorResult before the activity
 * finishes.
 */
public class CartRegisterActivity extends AccountAuthenticatorActivity {
    /**
     * Read from the ARG_ACCOUNT_TYPE extra and copied into the result bundle under
     * KEY_ACCOUNT_TYPE; finishLogin builds the Account with its own fixed type string instead.
     */
    String accountType;
    String accountAuthenticatorResponse;
    String authTokenType;
    /**
     * Read with a default of true when the extra is missing, so finishLogin adds a new account
     * unless the caller says otherwise.
     */
    boolean isNewAccount;
    EditText userEmail ;
    EditText password;
    /**
     * Raw password text, captured once the email has been URL-encoded; both sign-up calls receive
     * this value rather than reading the field again.
     */
    String passwordString;
    public static final String ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT";
    public static final String ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String ARG_AUTH_TYPE = "AUTH_TYPE";
    public static final String PARAM_USER_PASS = "USER_PASS";
    private String mAccountType;
    private AccountManager mAccountManager;
    /**
     * Keeps sendEmail from opening the mail chooser a second time; onResume clears it once the
     * user comes back.
     */
    private boolean mBtnIsPressed = false;
    /**
     * Holds the trimmed input during validation and is then replaced by its URL-encoded form,
     * which the existence checks and the mobile sign-up receive.
     */
    private String email = " ";
    /**
     * Value the email field is prefilled with, taken from the "userEmail" extra, or "" when that
     * extra is missing.
     */
    public String user_email = "";
    private final String TAG = getClass().getSimpleName();
    private MaterialProgressWheel loadingProgress;
    private LinearLayout register;
    private TextView btnTxt;
    /**
     * Set as a side effect of checkMobileOrEmail; register() reads it afterwards to choose between
     * the email and the mobile request.
     */
    private boolean isEmail;
    /**
     * While false, register() ignores new taps and Done actions, so one submission is in flight at
     * a time.
     */
    private boolean enableButton = true;
    /**
     * Kept from the mobile sign-up callback so that onActivityResult can log the user in after
     * verification succeeds.
     */
    private DTOLoginResult mLoginResult;
    public String isMain;
    public ImageButton appInvitesBtn;
    public ImageView toggleBtn;
    private ImageView searchIcButton;
    /**
     * When true, refreshCartCounter leaves the badge untouched even if the cart has items.
     */
    boolean hideCounter;
    public ImageView solberiaIC , backButton;
    public TextView activityTitle;
    private ImageView cartButton;
    private CheckBox newsletterCheckbox;
    protected GApiRequest<DTOOpenCart> openCartRequest;
    /**
     * Address that is highlighted inside the message and used as the recipient in sendEmail.
     */
    private String foreignerMail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_register);
        // Must run after setContentView, because it looks up the toolbar views in the inflated
        // layout.
        toolbarAction("loginActivity");

        String foreignerMessage = null;
        String tmpStr = "";
        TextView foreignerMessageTextView = (TextView) findViewById(R.id.register_activity_foreigner);

        // If the API information cannot be read, the exception is only logged, foreignerMessage
        // stays null and tmpStr stays "".
        try {
            foreignerMessage = ApiInformationKeeper.getInstance().getApiInformation().getForeignerMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (foreignerMessage != null) {
            // Turns literal backslash-r and backslash-n sequences in the server text into real
            // line breaks, so a message holding the two characters \ and n splits onto two lines.
            tmpStr = foreignerMessage.replace("\\r", "\r");
            tmpStr = tmpStr.replace("\\n", "\n");
        }

        int startIndex = -1;

        try {
            foreignerMail = ApiInformationKeeper.getInstance().getApiInformation().getForeignerMail();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text, margins and click handler are set only when a mail address is known; otherwise
        // the view keeps whatever the layout gives it.
        if (foreignerMail != null) {
            try {
                // lastIndexOf picks the last occurrence, so if the address appears twice, only the
                // second one gets coloured.
                startIndex = tmpStr.lastIndexOf(foreignerMail);
            } catch (Exception npe) {
                npe.printStackTrace();
            }

            if (startIndex != -1) {
                // End of the span is exclusive: a 20-character address found at index 30 colours
                // characters 30 through 49.
                int endIndex = startIndex + foreignerMail.length();
                final SpannableStringBuilder sb = new SpannableStringBuilder(tmpStr);
                // Colours just the address inside the message, leaving the rest in the view's
                // default colour.
                final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#1e88e5"));
                sb.setSpan(fcs, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                foreignerMessageTextView.setText(sb);

            } else {
                foreignerMessageTextView.setText(tmpStr);
            }
            // Changes the existing layout params in place: the top margin is the display height
            // minus a fixed 466 dp offset, so taller screens push the message further down, with
            // 16 dp at the sides and 58 dp at the bottom.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) foreignerMessageTextView.getLayoutParams();
            params.setMargins(Utilities.convertDpToPx(this, 16), Utilities.getDisplayHeight(this) - Utilities.convertDpToPx(this, 466)
                    , Utilities.convertDpToPx(this, 16), Utilities.convertDpToPx(this, 58));//left, top, right, bottom

            // Tapping anywhere on the message, not only on the highlighted address, opens the mail
            // composer through sendEmail.
            foreignerMessageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEmail(foreignerMail);
                }
            });

        }


        mAccountType = getIntent().getStringExtra(ARG_ACCOUNT_TYPE);
        accountType = getIntent().getStringExtra(ARG_ACCOUNT_TYPE);
        authTokenType = getIntent().getStringExtra(ARG_AUTH_TYPE);
        // A missing extra counts as adding a new account.
        isNewAccount = getIntent().getBooleanExtra(ARG_IS_ADDING_NEW_ACCOUNT, true);
        accountAuthenticatorResponse = getIntent().getStringExtra("accountAuthenticatorResponse");
        mAccountManager = AccountManager.get(this);
        // Passed unchanged to both sign-up calls.
        isMain = getIntent().getExtras().getString("isMain");
        // A missing extra becomes "" so that the equals check below and setText never see null.
        user_email =  getIntent().getExtras().getString("userEmail") != null ? getIntent().getExtras().getString("userEmail"): "";


        btnTxt = (TextView) findViewById(R.id.btn_txt);
        loadingProgress = (MaterialProgressWheel) findViewById(R.id.register_activity_loading);
        userEmail   = (EditText) findViewById(R.id.cart_register_email);
        password  = (EditText) findViewById(R.id.cart_register_password);
        userEmail.setText(user_email);
        // Focus goes to the password when an email is prefilled; the check below moves it back to
        // the email field when the prefill is empty.
        password.requestFocus();
        if (user_email.equals("")){
            userEmail.requestFocus();

        }

        register = (LinearLayout) findViewById(R.id.cart_register);
        // Tapping the button and pressing Done in the password field both go through register(),
        // which shares one guard against double submission.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();

            }
        });

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done IME action submits; returning false for other actions leaves their
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    register();
                    return true;
                }
                return false;
            }
        });


    }
    /**
     * Validates the input, then runs an existence check followed by a sign-up. Both requests are
     * asynchronous, so the busy state is reset inside their callbacks and not when this method
     * returns.
     */
    private void register() {
        if (enableButton) {
            // The busy state is turned on before validation; each branch below that rejects the
            // input turns it off again.
            enableButton = false;
            register.setEnabled(false);
            loadingProgress.setVisibility(View.VISIBLE);
            btnTxt.setVisibility(View.GONE);
            email = userEmail.getText().toString().trim();
            // Rejects input that is blank after trimming, such as "   ", before any format check
            // runs.
            if (email.trim().length() <= 0) {
                userEmail.requestFocus();
                userEmail.setError(getString(R.string.error_null_email_phone_register), null);
                enableButton = true;
                register.setEnabled(true);
                loadingProgress.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
            }else if (checkMobileOrEmail(userEmail.getText().toString()) == 2) {
                userEmail.requestFocus();
                userEmail.setError(getString(R.string.error_invalid_email), null);
                enableButton = true;
                register.setEnabled(true);
                loadingProgress.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
            }  else if (!Util.isPassValid(password.getText())) {
                password.requestFocus();
                password.setError(getString(R.string.error_password_length), null);
                enableButton = true;
                register.setEnabled(true);
                loadingProgress.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
            } else if (password.getText().toString().equals("")) {
                password.requestFocus();
                password.setError(getString(R.string.error_empty_password), null);
                enableButton = true;
                register.setEnabled(true);
                loadingProgress.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
            } else {
                try {
                    email = URLEncoder.encode(userEmail.getText().toString().trim(), "UTF-8");
                    passwordString =  password.getText().toString();
                } catch (UnsupportedEncodingException e) {
                    enableButton = true;
                    register.setEnabled(true);
                    loadingProgress.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                    // Returns early with the busy state already reset, so no request is sent.
                    return;
                }
                // Shared by the callbacks below; it collects the account name, type, token and
                // password that finishLogin or the verification screen reads.
                final Bundle data = new Bundle();

                try {
                    // isEmail was set by the checkMobileOrEmail call above, which returned 0 or 1
                    // to reach this point.
                    if (isEmail) {
                        WebApi.makeCheckExistUsernameRequest(email, new GApiRequest.GWebListener<Boolean>() {
                            @Override
                            public void onResponce(Boolean hasAccount) {
                                // Goes on to sign up only when the backend reports that the
                                // username is free.
                                if (!hasAccount) {

                                    try {
                                        Log.d("sss","has");
                                        // Email sign-up sends the plain trimmed address, not the
                                        // URL-encoded one used for the existence check.
                                        AccountGeneral.serverRequest.userSignUp(CartRegisterActivity.this, "solberia_Name",
                                                userEmail.getText().toString().trim(), passwordString, false, "Full access", isMain, new OnUserSignedUp() {
                                                    @Override
                                                    public void userSignedUp(String token) {
                                                        // A null token is the failure signal; the busy state
                                                        // is reset and the user stays on this screen.
                                                        if (token!=null) {
                                                            data.putString(AccountManager.KEY_ACCOUNT_NAME, userEmail.getText().toString().trim());
                                                            data.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                                                            data.putString(AccountManager.KEY_AUTHTOKEN, token);
                                                            // finishLogin reads this key back as the password
                                                            // stored with the account.
                                                            data.putString(PARAM_USER_PASS, password.getText().toString());

                                                            final Intent res = new Intent();
                                                            res.putExtras(data);
                                                            finishLogin(res);
                                                        } else {
                                                            enableButton = true;
                                                            register.setEnabled(true);
                                                            loadingProgress.setVisibility(View.GONE);
                                                            btnTxt.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        enableButton = true;
                                        register.setEnabled(true);
                                        loadingProgress.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An address that is already registered shows the exist_email
                                    // message and leaves the activity open.
                                    Toast.makeText(CartRegisterActivity.this, getString(R.string.exist_email), Toast.LENGTH_LONG).show();
                                    Log.d("sss","not");
                                    enableButton = true;
                                    register.setEnabled(true);
                                    loadingProgress.setVisibility(View.GONE);
                                    btnTxt.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(String strMsg) {
                                // The server message is shown with a "." in front of it.
                                Toast.makeText(CartRegisterActivity.this, "." + strMsg, Toast.LENGTH_LONG).show();
                                enableButton = true;
                                register.setEnabled(true);
                                loadingProgress.setVisibility(View.GONE);
                                btnTxt.setVisibility(View.VISIBLE);
                            }
                        }).send();
                    } else {
                        // Mobile path: the URL-encoded number is sent both to the existence check
                        // and to the sign-up below.
                        WebApi.makeCheckExistMobileNumberRequest(email, new GApiRequest.GWebListener<Boolean>() {
                            @Override
                            public void onResponce(Boolean hasAccount) {
                                if (!hasAccount) {
                                    try {
                                        AccountGeneral.serverRequest.userSignUpWithMobile(CartRegisterActivity.this, "solberia_Name", email, passwordString, false, "Full access", isMain, new OnUserSignedUpMobile() {
                                            @Override
                                            public void userSignUpWithMobile(DTOLoginResult result) {
                                                // Stored before the null check, so onActivityResult
                                                // always sees the latest response.
                                                mLoginResult = result;
                                                if (result != null) {
                                                    // The guid becomes the auth token; without one the
                                                    // sign-up is treated as failed.
                                                    if (result.getGuid() != null) {
                                                        data.putString(AccountManager.KEY_ACCOUNT_NAME, userEmail.getText().toString().trim());
                                                        data.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                                                        data.putString(AccountManager.KEY_AUTHTOKEN, result.getGuid());
                                                        data.putString(PARAM_USER_PASS, password.getText().toString());

                                                        Intent registerVerifyIntent = new Intent(CartRegisterActivity.this, RegisterByPhoneVerifyActivity.class);
                                                        registerVerifyIntent.putExtras(data);
                                                        // The "password" extra carries result.getUserId(),
                                                        // not the password the user typed.
                                                        registerVerifyIntent.putExtra("password", result.getUserId());
                                                        registerVerifyIntent.putExtra("phoneNumber", email);
                                                        registerVerifyIntent.putExtra("activity", 0);
                                                        // The verification screen's result comes back in
                                                        // onActivityResult under requestCodeVerify.
                                                        startActivityForResult(registerVerifyIntent, requestCodeVerify);
                                                        // The busy state is reset right after launch because
                                                        // this activity stays open while verification runs.
                                                        enableButton = true;
                                                        register.setEnabled(true);
                                                        loadingProgress.setVisibility(View.GONE);
                                                        btnTxt.setVisibility(View.VISIBLE);
                                                    } else {
                                                        enableButton = true;
                                                        register.setEnabled(true);
                                                        loadingProgress.setVisibility(View.GONE);
                                                        btnTxt.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    enableButton = true;
                                                    register.setEnabled(true);
                                                    loadingProgress.setVisibility(View.GONE);
                                                    btnTxt.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        enableButton = true;
                                        register.setEnabled(true);
                                        loadingProgress.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(CartRegisterActivity.this, getString(R.string.exist_email), Toast.LENGTH_LONG).show();
                                    Log.d("sss","not");
                                    enableButton = true;
                                    register.setEnabled(true);
                                    loadingProgress.setVisibility(View.GONE);
                                    btnTxt.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(String string) {
                                Toast.makeText(CartRegisterActivity.this, "" + string, Toast.LENGTH_LONG).show();
                                Log.d("sss","not");
                                enableButton = true;
                                register.setEnabled(true);
                                loadingProgress.setVisibility(View.GONE);
                                btnTxt.setVisibility(View.VISIBLE);
                            }
                        }

                        ).send();


                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    enableButton = true;
                    register.setEnabled(true);
                    loadingProgress.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Request code that links the verification launch to the check in onActivityResult.
     */
    private static final int requestCodeVerify = 1001;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);


        // Results from other request codes are ignored.
        if (requestCode == requestCodeVerify)
        {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    // Logs the user in with the stored mobile sign-up result, then finishes using
                    // the extras returned by the verification screen, not the local bundle.
                    User.login(this, mLoginResult);
                    final Intent res = new Intent();
                    res.putExtras(data);
                    // finishLogin reads the account name, password and auth token from these
                    // returned extras.
                    finishLogin(res);
                }
            }
            else if (resultCode == RESULT_CANCELED)
            {
                // Shows a short toast when the user cancels verification, and the activity stays
                // open for another try; other result codes do nothing.
                Toast.makeText(this,"ثبت نام شما کامل نشد",Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * @param userEmail
     * @return 0 if is mobile and valid
     * return 1 if is email and valid
     * return 2 if is not valid
     */
    private int checkMobileOrEmail(String userEmail) {
        // The mobile check runs first, so input that passes both checks counts as mobile; a result
        // of 2 leaves isEmail at its previous value.
        if (Util.isMobileNumberValid(userEmail)) {
            isEmail = false;
            return 0;
        } else if (Util.isEmailValid(userEmail)) {
            isEmail = true;
            return 1;
        } else {
            return 2;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the mail chooser resumes this activity, so the message can open the
        // composer again.
        mBtnIsPressed = false;
    }
    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED before super so that the caller sees a cancellation.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void finishLogin(Intent intent) {
        String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        String accountPassword = intent.getStringExtra(PARAM_USER_PASS);
        // The Account uses a fixed type string rather than the accountType read from the intent.
        final Account account = new Account(accountName, "com.solberia");
        // A new account is added with its password, and its token is stored under "Full access",
        // the same label passed to sign-up; an existing account only gets its password updated.
        if (isNewAccount) {
            String authtoken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
            String authtokenType = "Full access";
            mAccountManager.addAccountExplicitly(account, accountPassword, null);
            mAccountManager.setAuthToken(account, authtokenType, authtoken);
        } else {
            mAccountManager.setPassword(account, accountPassword);
        }
        // Hands the extras to the AccountManager response and also sets them as the activity
        // result for startActivityForResult callers.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }

    public interface OnFinishLoginActivity {
        void finishActivity();
    }
    /**
     * Callback for email sign-up; register() treats a null token as failure.
     */
    public interface OnUserSignedUp{
        void userSignedUp(String token);
    }
    /**
     * Callback for mobile sign-up; register() treats a null result or a null guid as failure.
     */
    public interface OnUserSignedUpMobile{
        void userSignUpWithMobile(DTOLoginResult result);
    }
    /**
     * Looks up the toolbar views, wires the cart, search and back buttons, sets what is visible
     * for the given screen name, and finally refreshes the cart badge.
     */
    public void toolbarAction(String activityName) {

        appInvitesBtn = (ImageButton) findViewById(R.id.toolbar_cart_register_iv_shareLink);
        solberiaIC    = (ImageView)   findViewById(R.id.toolbar_cart_register_iv_solberiaIC);
        backButton    = (ImageView)   findViewById(R.id.toolbar_cart_register_iv_backButton);
        activityTitle = (TextView)    findViewById(R.id.toolbar_cart_register_iv_activityTitle);
        cartButton    = (ImageView)   findViewById(R.id.toolbar_cart_register_iv_cartButton);
        // The null checks let this layout leave out any of these toolbar views without crashing.
        if (cartButton != null)
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CartRegisterActivity.this, BasketActivity.class);
                    startActivity(intent);
                }
            });
        searchIcButton = (ImageView) findViewById(R.id.toolbar_cart_register_iv_searchIcButton);
        if (searchIcButton != null)
            searchIcButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Intent intent = new Intent(CartRegisterActivity.this, SearchActivity.class);
                    // Clears the activities above any existing SearchActivity in the task before
                    // opening it, logs the search entry point, and then fades between the screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    UserEventLoggerImpl.getInstance().hitSearchInvokerActivity(CartRegisterActivity.this);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }
            });
        // An empty name selects the main-screen look; any other name hides the icons and shows the
        // back button and title.
        if (activityName.equalsIgnoreCase("")) {

            toggleBtn   .setVisibility(View.VISIBLE);
            solberiaIC  .setVisibility(View.VISIBLE);
            backButton  .setVisibility(View.GONE);
            activityTitle.setVisibility(View.GONE);


        } else {
            if (toggleBtn != null)
                toggleBtn  .setVisibility(View.GONE);
            if (solberiaIC != null)
                solberiaIC .setVisibility(View.GONE);

            try {backButton .setVisibility(View.VISIBLE); } catch (Exception e) {}
            if (activityTitle != null)
                activityTitle .setVisibility(View.VISIBLE);



        }


        // Here onCreate passes "loginActivity", so the title shows the sign-up text and the back
        // button uses a close icon.
        if (activityName.equalsIgnoreCase("loginActivity")) {

            activityTitle.setText(getString(R.string.toolbar_sign_up));
            backButton.setImageResource(R.drawable.ic_close_alpha_24dp);

        }

        if (backButton != null) {
            // finish() without setResult still returns RESULT_CANCELED, which is the Activity
            // default.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        refreshCartCounter();

    }
    /**
     * Shows the open cart's item count on the toolbar badge, for example "3" for three items, and
     * hides the badge when the count is zero.
     */
    public void refreshCartCounter() {
        TextView cartNo = (TextView) this.findViewById(R.id.toolbar_cart_register_iv_cartCounter);
        int count = OpenCart.getOpenCart().getCartItemCount();
        // When the count is zero and the badge is missing, control falls into the else branch,
        // which does nothing because cartNo is null.
        if (count == 0 && cartNo != null)
            cartNo.setVisibility(View.GONE);
        else {
            if (cartNo != null && !hideCounter) {
                cartNo.setVisibility(View.VISIBLE);
                cartNo.setText(""+count);
                cartNo.setTypeface(AppController.getInstance().roboto_bold);
            }
        }
    }
    /**
     * Opens a chooser for a message with the given recipient, an empty subject and the email_body
     * string; the message/rfc822 type asks for apps that handle email.
     */
    protected void sendEmail(String email) {
        if (!mBtnIsPressed) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL  , new String[]{email});
            i.putExtra(Intent.EXTRA_SUBJECT, "");
            i.putExtra(Intent.EXTRA_TEXT,    getString(R.string.email_body));
            try {
                startActivity(Intent.createChooser(i, getString(R.string.email_send)));
            } catch (ActivityNotFoundException ex) {
                // The catch shows a toast instead of crashing when no activity can handle the send
                // intent.
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
        // Set even when the chooser could not open; only onResume clears it.
        mBtnIsPressed = true;
    }

}
