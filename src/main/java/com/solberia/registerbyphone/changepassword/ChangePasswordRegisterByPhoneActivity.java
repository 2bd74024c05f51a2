/*
 * Screen where a user types a new password twice and submits it for the account named by the
 * "guId" intent extra. onCreate binds the views and attaches a presenter. The submit button runs
 * local checks and, only when they all pass, hands the password to the presenter, which later
 * calls back onSuccessChangePassword or onError. While a request is pending the button is disabled
 * and its label is swapped for a progress wheel, and every failure path restores that state so the
 * user can retry. The presenter is detached in onDestroy so that late responses no longer reach
 * this activity.
 */
package com.solberia.registerbyphone.changepassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.models.User;
import com.solberia.utilities.Util;
import com.solberia.views.TextViewTypeFace;
import com.solberia.xei.view.MaterialProgressWheel;

public class ChangePasswordRegisterByPhoneActivity extends AppCompatActivity implements ChangePasswordRegisterByPhoneContract.View{

    private ChangePasswordRegisterByPhoneContract.Presenter mPresenter;
    private RelativeLayout changePasswordButtonLayout;
    private ImageView closeImageView;
    private MaterialProgressWheel loadingProgress;
    private EditText password1EditText, password2EditText;
    private String guId, password1, password2;
    private TextViewTypeFace textButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_register_by_phone);
        // guId is passed unchanged to the request later; it is null if the launching intent
        // carried no such extra.
        guId = getIntent().getStringExtra("guId");

        // Views must be bound before any click can reach createNewPassword, which dereferences all
        // of them.
        setUpView(null);
        mPresenter = new ChangePasswordRegisterByPhonePresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.detachView();
        }
    }

    @Override
    public void setUpView(View v) {
        changePasswordButtonLayout = (RelativeLayout) findViewById(R.id.change_password_button_layout);
        closeImageView = (ImageView) findViewById(R.id.change_password_toolbar_close_image_view);
        loadingProgress = (MaterialProgressWheel) findViewById(R.id.change_password_loading);
        password1EditText = (EditText) findViewById(R.id.change_password_password_1);
        password2EditText = (EditText) findViewById(R.id.change_password_password_2);
        textButton = (TextViewTypeFace) findViewById(R.id.btn_txt);


        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        changePasswordButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewPassword();
            }
        });

    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: first field empty, first field
     * rejected by Util.isPassValid, second field empty, second field rejected, then a mismatch.
     * For example, if both fields pass the checks but differ, the mismatch error is shown on the
     * first field. Both inputs are trimmed, so leading or trailing spaces neither count toward
     * length nor break equality.
     */
    private void createNewPassword(){

        // The button is disabled before validating to block double submissions; each error branch
        // below re-enables it, while on the request path it stays disabled until the presenter
        // calls back.
        changePasswordButtonLayout.setEnabled(false);
        loadingProgress.setVisibility(View.VISIBLE);
        textButton.setVisibility(View.INVISIBLE);
        password1 = password1EditText.getText().toString().trim();
        password2 = password2EditText.getText().toString().trim();



        if (password1.length() <= 0){
            password1EditText.requestFocus();
            password1EditText.setError(getString(R.string.change_password_empty_text));
            changePasswordButtonLayout.setEnabled(true);
            loadingProgress.setVisibility(View.GONE);
            textButton.setVisibility(View.VISIBLE);
        }else if (!Util.isPassValid(password1)){
            password1EditText.requestFocus();
            password1EditText.setError(getString(R.string.error_password_length));
            changePasswordButtonLayout.setEnabled(true);
            loadingProgress.setVisibility(View.GONE);
            textButton.setVisibility(View.VISIBLE);
        }else if (password2.length() <= 0){
            password2EditText.requestFocus();
            password2EditText.setError(getString(R.string.change_password_empty_text));
            changePasswordButtonLayout.setEnabled(true);
            loadingProgress.setVisibility(View.GONE);
            textButton.setVisibility(View.VISIBLE);
        }else if (!Util.isPassValid(password2)){
            password2EditText.requestFocus();
            password2EditText.setError(getString(R.string.error_password_length));
            changePasswordButtonLayout.setEnabled(true);
            loadingProgress.setVisibility(View.GONE);
            textButton.setVisibility(View.VISIBLE);
        }else if (!password1.equals(password2)){
            password1EditText.requestFocus();
            password1EditText.setError(getString(R.string.change_password_not_equal));
            changePasswordButtonLayout.setEnabled(true);
            loadingProgress.setVisibility(View.GONE);
            textButton.setVisibility(View.VISIBLE);
        }else{
            // ارسال درخواست ساختن کلمه عبور جدید
            mPresenter.confirmChangePassword(password1, guId);
        }

    }

    @Override
    public void onSuccessChangePassword() {
        // Ends the current login through User.logout before moving on to CartPasswordActivity.
        User.logout(this);
        Toast.makeText(ChangePasswordRegisterByPhoneActivity.this, "کلمه عبور جدید شما ذخیره شد", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(ChangePasswordRegisterByPhoneActivity.this, CartPasswordActivity.class);
        intent.putExtra("isMain", "From Side-Nav");
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return to the password form.
        ChangePasswordRegisterByPhoneActivity.this.finish();
    }

    @Override
    public void onError(String error) {
        // Concatenating with an empty string turns a null error into the text "null" rather than
        // passing null to Toast.
        Toast.makeText(ChangePasswordRegisterByPhoneActivity.this, ""+error, Toast.LENGTH_SHORT).show();
        // Undoes the pending state set in createNewPassword so the user can edit and resubmit.
        password1EditText.requestFocus();
        changePasswordButtonLayout.setEnabled(true);
        loadingProgress.setVisibility(View.GONE);
        textButton.setVisibility(View.VISIBLE);
    }

}
