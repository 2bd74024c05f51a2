/*
 * Runs a sign-in screen that accepts an email address or mobile number plus a password, and acts
 * as an AccountManager authenticator activity. onCreate first sets up the toolbar and makes sure a
 * client id is stored, then reads the caller's extras and attaches listeners. login validates the
 * input and calls the sign-in request; when it gets a token it builds a result intent and passes
 * it to finishLogin, which records the device account and then calls setUser. setUser makes sure
 * an open cart is loaded and then picks the next screen from the isMain caller tag. The isEmail
 * flag is shared state: checkMobileOrEmail sets it and the next statement reads it, so the
 * classification must run before any digit conversion.
 */
package com.solberia.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.cart.BasketActivity;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.OpenCart;
import com.solberia.models.User;
import com.solberia.purchase.PurchaseActivity;
import com.solberia.registerbyphone.RegisterByPhoneVerifyActivity;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Authentication.AccountGeneral;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CartPasswordActivity extends AccountAuthenticatorActivity {

    /**
     * Extra key under which login puts an exception message into its result bundle when starting
     * the sign-in request throws.
     */
    public static final String KEY_ERROR_MESSAGE = "ERR_MSG";
    public static final String ARG_ACCOUNT_NAME = "ACCOUNT_NAME";
    public static final String ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    /**
     * Read in onCreate with a default of true; finishLogin uses it to choose between adding a new
     * account and only updating the password.
     */
    public static final String ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT";
    public static final String ARG_AUTH_TYPE = "AUTH_TYPE";
    /**
     * Key for the password in the result intent; finishLogin stores this value as the account
     * password.
     */
    public static final String PARAM_USER_PASS = "USER_PASS";
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code checked in onActivityResult, where an OK result for it is handled as a
     * completed login.
     */
    private final int REQ_SIGNUP = 1;
    public ImageButton appInvitesBtn;
    public ImageView solberiaIC;
    public ImageView backButton;
    public TextView activityTitle;
    public ImageView toggleBtn;
    String accountType;
    /**
     * onResume calls setUser only when this is non-null.
     */
    String Token;
    String accountAuthenticatorResponse;
    /**
     * When true, refreshCartCounter leaves the badge's visibility as it is for a non-zero count; a
     * zero count is still hidden.
     */
    boolean hideCounter;
    private EditText passwordEditText;
    private CheckBox mCbShowPwd;
    private AutoCompleteTextView autoCompleteInputEmail;
    private TextView forgotPassword;
    private LinearLayout loginButton;
    private TextView btnTxt;
    private ImageView cartButton;
    private TextView cartCounter;
    private ImageView searchIcButton;
    private MaterialProgressWheel loading;
    private AccountManager mAccountManager;
    /**
     * Token type used to store the auth token on a new account; it falls back to "Full access"
     * when the caller's intent has none.
     */
    private String mAuthTokenType;
    /**
     * Stops double submission: login does nothing while this is false. It is cleared when a
     * request starts and set back on validation failure, a null token, a request error, or after
     * routing.
     */
    private boolean enableButton = true;
    // A caller that names no source (the signin and inbox deep links) is treated as the drawer:
    // home once signed in.
    private String isMain = "From Side-Nav";
    /**
     * Product id sent back to the product details or comment screens; the comment route parses it
     * as an int, so there it must hold a numeric string.
     */
    private String prodaductId;
    private RelativeLayout registerMsg;
    protected GApiRequest<Boolean> forgetPasswordRequest;
    protected GApiRequest<DTOOpenCart> openCartRequest;
    /**
     * Kept in a field because the forgot-password response callback reads it later, after the
     * handler has returned, to launch phone verification.
     */
    private String email = " ";

    /**
     * Set only by checkMobileOrEmail: false for a mobile number, true for an email; input that is
     * neither leaves the old value in place.
     */
    private boolean isEmail;

    /**
     * Adapter over plain strings that draws each suggestion row in the light Roboto typeface, with
     * the list size and items taken straight from the given list.
     */
    private class AccountAdapter extends ArrayAdapter {

        List<String> items;

        public AccountAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public View getView(int i, View v, ViewGroup vg) {
            // The recycled view passed in is not reused; a new row is inflated on every call.
            v = getLayoutInflater().inflate(R.layout.row_login_autocomplete, vg, false);
            TextView tv = (TextView) v.findViewById(R.id.text1);
            tv.setText(items.get(i));
            tv.setTypeface(AppController.getInstance().roboto_light);
            return v;
        }

    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_cart_password);
        toolbarAction("loginActivity");
        loginFuck();

        // With no extras, getExtras returns null and the exception is swallowed, so isMain keeps
        // its default and prodaductId stays null.
        try {

            isMain = this.getIntent().getExtras().getString("isMain");
            prodaductId = this.getIntent().getExtras().getString("EXTRA_PRODUCT_ID");

        } catch (Exception e) {
        }
        accountType = getIntent().getStringExtra(ARG_ACCOUNT_TYPE);
        // Defaults to true, so finishLogin creates a new account unless the caller says otherwise.
        isNewAccount = getIntent().getBooleanExtra(ARG_IS_ADDING_NEW_ACCOUNT, true);
        accountAuthenticatorResponse = this.getIntent().getStringExtra("accountAuthenticatorResponse");
        mAccountManager = AccountManager.get(this);
        mAuthTokenType = getIntent().getStringExtra(ARG_AUTH_TYPE);
        if (mAuthTokenType == null)
            mAuthTokenType = "Full access";
        loading = (MaterialProgressWheel) findViewById(R.id.loading);
        btnTxt = (TextView) findViewById(R.id.btn_txt);


        autoCompleteInputEmail = ((AutoCompleteTextView) findViewById(R.id.activity_cart_password_autoCompleteTextView_inputEmail));
        // Suggestions are the device account names that look like email addresses; with a
        // threshold of 3 they appear after three characters are typed.
        autoCompleteInputEmail.setAdapter(getEmailAddressAdapter(this));
        autoCompleteInputEmail.setThreshold(3);
        autoCompleteInputEmail.requestFocus();

        passwordEditText = (EditText) findViewById(R.id.activity_cart_password_edittest_password);
        cartCounter = (TextView) findViewById(R.id.toolbar_cart_password_iv_cartCounter);
        autoCompleteInputEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (autoCompleteInputEmail.getText().length() == 0)
                    autoCompleteInputEmail.setGravity(Gravity.RIGHT);
                else
                    autoCompleteInputEmail.setGravity(Gravity.RIGHT);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginButton = (LinearLayout) findViewById(R.id.cart_login_pass);
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });

        // Pressing Done on the keyboard submits the same way as the login button; returning true
        // consumes the action, and other actions fall through.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });

        mCbShowPwd = (CheckBox) findViewById(R.id.activity_cart_password_cbShowPwd);
        mCbShowPwd.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Both branches move the cursor to the end after the transformation method
                        // changes, so the caret stays after the last character.
                        if (!isChecked) {
                            // hide password
                            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordEditText.setSelection(passwordEditText.length());
                        } else {
                            // show password
                            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordEditText.setSelection(passwordEditText.length());
                        }
                    }
                }
        );

        forgotPassword = (TextView) findViewById(R.id.forgot_message1);
        forgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                email = autoCompleteInputEmail.getText().toString().trim();
                if (email.trim().length() <= 0) {
                    autoCompleteInputEmail.requestFocus();
                    autoCompleteInputEmail.setError(getString(R.string.error_null_email_phone), null);
                } else if (checkMobileOrEmail(email.trim()) == 2) {
                    autoCompleteInputEmail.requestFocus();
                    autoCompleteInputEmail.setError(getString(R.string.error_invalid_email), null);
                } else {
                    if (!isEmail)
                        email = Util.convertStringToEnglishNumber(email);

                    forgetPasswordRequest = new GApiRequest<>();
                    forgetPasswordRequest.GApiCall(getBaseContext(),
                            "Account/ForgetPassword?userName=" + email,
                            new GApiRequest.GWebListener<Boolean>() {
                                @Override
                                public void onResponce(Boolean data) {
                                    // A false response shows nothing; only true leads to the toast
                                    // or the verification screen.
                                    if (data) {
                                        if (isEmail) {
                                            Toast.makeText(getBaseContext(), getString(R.string.send_forget_pass_msg), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent registerVerifyIntent = new Intent(CartPasswordActivity.this,
                                                    RegisterByPhoneVerifyActivity.class);
                                            registerVerifyIntent.putExtra("phoneNumber", email);
                                            // The value 2 is passed as the "activity" extra,
                                            // alongside the converted phone number.
                                            registerVerifyIntent.putExtra("activity", 2);
                                            startActivity(registerVerifyIntent);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String message) {

                                    // Puts the login button, progress wheel and label back into
                                    // their idle state.
                                    enableButton = true;
                                    loginButton.setEnabled(true);
                                    loading.setVisibility(View.GONE);
                                    btnTxt.setVisibility(View.VISIBLE);
                                }
                            }, 1,
                            new TypeToken<GApiResponse<Boolean>>() {
                            }.getType(), null, null);
                }


            }
        });

        registerMsg = (RelativeLayout) findViewById(R.id.register_msg);
        // Opening registration passes the current isMain tag along and finishes this screen.
        registerMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartPasswordActivity.this, CartRegisterActivity.class);
                intent.putExtra("isMain", isMain);
                startActivity(intent);
                finish();
            }
        });

        // Fills the toolbar badge from the cart already in memory at creation time.
        refreshCartCounter();

    }

    /**
     * The button is disabled and the wheel shown before validation, so a repeated tap is ignored,
     * and each validation failure restores them. For valid input the value is classified, mobile
     * digits are converted, and userSignIn is called with the token type "Full access" and the
     * isMain tag. A non-null token becomes a result bundle for finishLogin; a null token restores
     * the button and clears the password field.
     */
    private void login() {
        if (enableButton) {
            enableButton = false;
            loginButton.setEnabled(false);
            loading.setVisibility(View.VISIBLE);
            btnTxt.setVisibility(View.GONE);
            if (autoCompleteInputEmail.getText().toString().trim().trim().length() <= 0) {
                autoCompleteInputEmail.requestFocus();
                autoCompleteInputEmail.setError(getString(R.string.error_null_email_phone), null);
                enableButton = true;
                loginButton.setEnabled(true);
                loading.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
            } else if (!Util.isPassValid(passwordEditText.getText())) {
                passwordEditText.requestFocus();
                passwordEditText.setError(getString(R.string.error_password_length), null);
                enableButton = true;
                loginButton.setEnabled(true);
                loading.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
            } else {
                final Bundle data = new Bundle();
                try {
                    String email = autoCompleteInputEmail.getText().toString().trim();
                    String pass = passwordEditText.getText().toString();
                    // Called only to set isEmail, which decides on the next line whether digits
                    // are converted.
                    checkMobileOrEmail(email);
                    if (!isEmail)
                        email = Util.convertStringToEnglishNumber(email);
                    AccountGeneral.serverRequest.userSignIn(email, pass, "Full access",
                            isMain, new OnUserSignedIn() {

                                @Override
                                public void userSignedIn(String token) {

                                    if (token != null) {
                                        // The account name is the trimmed text as typed, not the
                                        // converted number that was sent to the server.
                                        data.putString(AccountManager.KEY_ACCOUNT_NAME,
                                                autoCompleteInputEmail.getText().toString().trim());
                                        data.putString(AccountManager.KEY_ACCOUNT_TYPE,
                                                "com.solberia");
                                        data.putString(AccountManager.KEY_AUTHTOKEN, token);
                                        data.putString(PARAM_USER_PASS,
                                                passwordEditText.getText().toString());
                                        Intent res = new Intent();
                                        res.putExtras(data);
                                        finishLogin(res);
                                    } else {

                                        enableButton = true;
                                        loginButton.setEnabled(true);
                                        loading.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                        passwordEditText.setText("");
                                    }
                                }
                            });
                } catch (Exception e) {
                    data.putString(KEY_ERROR_MESSAGE, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Asks WebApi for a new client id when none is stored, or when the stored one does not contain
     * the device id, and saves the reply under clientId in LoginPrefsFile. Errors are ignored, so
     * the same condition triggers a new request the next time the screen is created.
     */
    private void loginFuck() {
        final SharedPreferences prefs = getSharedPreferences(
                "LoginPrefsFile", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Read through AppController, but it uses the same file name within the same app, so it is
        // the same preferences file the editor above writes to.
        String clientIdString = AppController.getInstance().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE).getString("clientId", "");
        String androidId = Util.getDeviceId();
        if (clientIdString.equalsIgnoreCase("") || !clientIdString.contains(androidId)) {
            WebApi.makeNewClientIdRequest(new GApiRequest.GWebListener<String>() {
                @Override
                public void onResponce(String data) {
                    editor.putString("clientId", data);
                    editor.apply();
                }

                @Override
                public void onError(String message) {
                }
            }
            ).send();
        }
    }

    /**
     * When no open cart is held (id below 1), Cart/GetOpenCart is fetched and routing happens in
     * the callback; otherwise routing happens right away. The two branches do not cover the same
     * tags: the fetch branch handles the 401, product-detail, comment and finish-only tags, while
     * the immediate branch sends "From Android Settings" to MainActivity. A tag that matches no
     * branch leaves this screen open.
     */
    private void setUser() {

        if (OpenCart.getOpenCart().getCartId() < 1) {

            openCartRequest = new GApiRequest<>();
            openCartRequest.GApiCall(getBaseContext(),
                    "Cart/GetOpenCart",
                    new GApiRequest.GWebListener<DTOOpenCart>() {
                        @Override
                        public void onResponce(DTOOpenCart data) {

                            // A null response keeps the current cart, and routing still goes
                            // ahead.
                            if (data != null)
                                OpenCart.setOpenCart(data);

                            // An incomplete profile is checked first, so a basket caller with
                            // missing additional data goes to UserInfoActivity instead of
                            // PurchaseActivity.
                            if (!User.getLoginResult().isAdditionalDataIsComplete() && isMain.equalsIgnoreCase("From Basket")) {
                                Intent intent = new Intent(CartPasswordActivity.this, UserInfoActivity.class);
                                intent.putExtra("isMain", isMain);
                                startActivity(intent);
                                finish();

                            } else if (isMain.equalsIgnoreCase("From Side-Nav")) {
                                Intent intent = new Intent(CartPasswordActivity.this, MainActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity
                                // instance, closing the activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            } else if (isMain.equalsIgnoreCase("From Basket")) {

                                Intent intent = new Intent(CartPasswordActivity.this, PurchaseActivity.class);
                                startActivity(intent);
                                finish();

                            } else if (isMain.equalsIgnoreCase("Response Code 401")) {
                                Intent intent = new Intent(CartPasswordActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else if (isMain.equalsIgnoreCase("From Product Details Favorite")) {
                                Intent intent = new Intent(CartPasswordActivity.this, ProductDetailsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("IS_FROM_CART_PASSWORD", true);
                                intent.putExtra("productId", prodaductId);
                                startActivity(intent);
                                finish();
                            } else if (isMain.equalsIgnoreCase("From Product Details Notify Me")) {
                                Intent intent = new Intent(CartPasswordActivity.this, ProductDetailsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("NOTIFY_FROM_CART_PASSWORD", true);
                                intent.putExtra("productId", prodaductId);
                                startActivity(intent);
                                finish();
                            } else if (isMain.equalsIgnoreCase("From comment")) {
                                Intent intent = new Intent(CartPasswordActivity.this, AddCommentActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Integer.parseInt throws NumberFormatException if prodaductId is
                                // null or not numeric.
                                intent.putExtra("productId", Integer.parseInt(prodaductId));
                                startActivity(intent);
                                finish();
                            } else if (isMain.equalsIgnoreCase("From Android Settings")) {
                                // These callers only close this screen, which returns the user to
                                // the activity underneath.
                                finish();
                            } else if (isMain.equalsIgnoreCase("From CommentLike")) {
                                finish();
                            } else if (isMain.equalsIgnoreCase("From Secret Deal")) {
                                finish();
                            }

                            // The button state is reset after routing, even when finish has
                            // already been called.
                            enableButton = true;
                            loginButton.setEnabled(true);
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(String message) {

                            // On a request error there is no navigation; the user stays on this
                            // screen with the button enabled again.
                            enableButton = true;
                            loginButton.setEnabled(true);
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                        }
                    }, 0,
                    new TypeToken<GApiResponse<DTOOpenCart>>() {
                    }.getType(), null, null);
        } else {
            if (!User.getLoginResult().isAdditionalDataIsComplete() && isMain.equalsIgnoreCase("From Basket")) {
                Intent intent = new Intent(CartPasswordActivity.this, UserInfoActivity.class);
                intent.putExtra("isMain", isMain);
                startActivity(intent);
                finish();

            } else if (isMain.equalsIgnoreCase("From Side-Nav") || isMain.equalsIgnoreCase("From Android Settings")) {
                Intent intent = new Intent(CartPasswordActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (isMain.equalsIgnoreCase("From Basket")) {

                Intent intent = new Intent(CartPasswordActivity.this, PurchaseActivity.class);
                startActivity(intent);
                finish();

            }

            enableButton = true;
            loginButton.setEnabled(true);
            loading.setVisibility(View.GONE);
            btnTxt.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {

        // Runs setUser before super.onResume, and only when Token is set.
        if (Token != null)
            setUser();
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for the sign-up request is finished like a normal login using its extras;
        // anything else goes to the superclass.
        if (requestCode == REQ_SIGNUP && resultCode == RESULT_OK) {
            finishLogin(data);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For a new account, addAccountExplicitly stores the password with no user data, and
     * setAuthToken then stores the token under mAuthTokenType. For an existing account only the
     * password is updated, and the token in the intent is not stored.
     * setAccountAuthenticatorResult queues the extras for the waiting AccountManager caller, and
     * AccountAuthenticatorActivity delivers them when the activity finishes. After that the result
     * is set, the badge refreshed and routing done by setUser.
     */
    private void finishLogin(Intent intent) {

        String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        String accountPassword = intent.getStringExtra(PARAM_USER_PASS);
        // The account type is fixed to "com.solberia", the same value login puts in the result
        // bundle.
        final Account account = new Account(accountName, "com.solberia");
        if (isNewAccount) {
            String authtoken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
            String authtokenType = mAuthTokenType;

            // Creating the account on the device and setting the auth token we got
            mAccountManager.addAccountExplicitly(account, accountPassword, null);
            mAccountManager.setAuthToken(account, authtokenType, authtoken);
        } else {
            mAccountManager.setPassword(account, accountPassword);
        }
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        refreshCartCounter();
        setUser();
    }


    /**
     * Looks up the toolbar views and wires the cart and search buttons only when they exist in the
     * layout. An empty name selects the home style (toggle and logo shown); any other name shows
     * the back button and title, and "loginActivity" also sets the login title and a close icon.
     */
    public void toolbarAction(String activityname) {
        appInvitesBtn = (ImageButton) findViewById(R.id.toolbar_cart_password_iv_shareLink);
        solberiaIC = (ImageView) findViewById(R.id.toolbar_cart_password_iv_solberiaIC);
        backButton = (ImageView) findViewById(R.id.toolbar_cart_password_iv_backButton);
        activityTitle = (TextView) findViewById(R.id.toolbar_cart_password_iv_activityTitle);
        cartButton = (ImageView) findViewById(R.id.toolbar_cart_password_iv_cartButton);
        if (cartButton != null) {
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CartPasswordActivity.this, BasketActivity.class);
                    startActivity(intent);
                }
            });
        }

        searchIcButton = (ImageView) findViewById(R.id.toolbar_cart_password_iv_searchIcButton);
        if (searchIcButton != null) {
            searchIcButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CartPasswordActivity.this, SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The search invocation is logged before SearchActivity starts, and a fade
                    // animation replaces the default transition.
                    UserEventLoggerImpl.getInstance().hitSearchInvokerActivity(CartPasswordActivity.this);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }

        if (activityname.equalsIgnoreCase("")) {
            toggleBtn.setVisibility(View.VISIBLE);
            solberiaIC.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            activityTitle.setVisibility(View.GONE);
        } else {
            if (toggleBtn != null)
                toggleBtn.setVisibility(View.GONE);
            if (solberiaIC != null)
                solberiaIC.setVisibility(View.GONE);
            try {
                backButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            if (activityTitle != null)
                activityTitle.setVisibility(View.VISIBLE);
        }

        if (activityname.equalsIgnoreCase("loginActivity")) {
            activityTitle.setText(getString(R.string.toolbar_login));
            backButton.setImageResource(R.drawable.ic_close_alpha_24dp);
        }

        // Closing without a login sets no authenticator result, which AccountAuthenticatorActivity
        // reports to a waiting AccountManager caller as canceled.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    /**
     * Shows the open cart's item count in the toolbar badge. For example, a count of 0 hides the
     * badge, while 3 shows "3" in bold unless hideCounter is set.
     */
    public void refreshCartCounter() {
        TextView cartNo = (TextView) findViewById(R.id.toolbar_cart_password_iv_cartCounter);

        int count = OpenCart.getOpenCart().getCartItemCount();
        cartNo.setText(count + "");
        if (count == 0 && cartNo != null) {
            cartNo.setVisibility(View.GONE);
        } else if (cartNo != null && hideCounter == false) {
            cartNo.setVisibility(View.VISIBLE);
            cartNo.setText(count + "");
            cartNo.setTypeface(AppController.getInstance().roboto_bold);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the suggestion list from the device accounts, keeping only names that pass
     * Util.isEmailValid and listing a repeated name once.
     */
    private AccountAdapter getEmailAddressAdapter(Context context) {

        Account[] accounts = AccountManager.get(this).getAccounts();
        ArrayList<String> emailList = new ArrayList<>();

        for (int i = 0; i < accounts.length; i++) {
            if (!emailList.contains(accounts[i].name)
                    && Util.isEmailValid(accounts[i].name))
                emailList.add(accounts[i].name);
        }

        AccountAdapter adapter = new AccountAdapter(context, R.layout.row_login_autocomplete,
                emailList);

        return adapter;
    }

    /**
     * Returns 0 for a valid mobile number (isEmail false), 1 for a valid email (isEmail true) and
     * 2 for neither, leaving isEmail unchanged. The mobile test runs first, so a string that
     * passes both tests is treated as a mobile number.
     */
    private int checkMobileOrEmail(String userEmail) {
        if (Util.isMobileNumberValid(userEmail)) {
            isEmail = false;
            return 0;
        } else if (Util.isEmailValid(userEmail)) {
            isEmail = true;
            return 1;
        }

        return 2;
    }

    /**
     * Set from the intent in onCreate and read only by finishLogin.
     */
    boolean isNewAccount;

    /**
     * Sign-in callback: a null token means the sign-in failed, and a non-null one is the auth
     * token to store.
     */
    public interface OnUserSignedIn {
        public void userSignedIn(String token);
    }
}
