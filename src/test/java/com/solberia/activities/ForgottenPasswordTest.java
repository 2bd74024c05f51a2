/*
 * Drives the forgotten-password path through real screens: the home header opens sign-in, the
 * forgot link opens code verification, the texted code opens the change-password screen, and that
 * screen returns to sign-in. Each screen is launched from the intent the previous one started, and
 * the class-name asserts check the chain step by step. At the end the old password must be refused
 * and the new one must add an account.
 */
package com.solberia.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.registerbyphone.RegisterByPhoneVerifyActivity;
import com.solberia.registerbyphone.changepassword.ChangePasswordRegisterByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordTest {

    @Test
    public void aTextedCodeSetsANewPasswordThatSignsIn() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.RL_header).performClick();
        CartPasswordActivity signIn = AppDriver.launch(CartPasswordActivity.class, AppDriver.nextStartedActivity());
        ((EditText) signIn.findViewById(R.id.activity_cart_password_autoCompleteTextView_inputEmail)).setText("09351112233");
        signIn.findViewById(R.id.forgot_message1).performClick();
        AppDriver.settle();

        Intent verify = AppDriver.nextStartedActivity();
        assertEquals(RegisterByPhoneVerifyActivity.class.getName(), verify.getComponent().getClassName());
        RegisterByPhoneVerifyActivity verifyScreen = AppDriver.launch(RegisterByPhoneVerifyActivity.class, verify);
        // The code is the one the server recorded for this number, so the test does not depend on
        // a fixed code.
        SignUpTest.typeCode(verifyScreen, AppDriver.server().accounts.confirmCodes.get("09351112233"));

        Intent change = AppDriver.nextStartedActivity();
        assertEquals(ChangePasswordRegisterByPhoneActivity.class.getName(), change.getComponent().getClassName());
        ChangePasswordRegisterByPhoneActivity changeScreen = AppDriver.launch(ChangePasswordRegisterByPhoneActivity.class, change);
        ((EditText) changeScreen.findViewById(R.id.change_password_password_1)).setText("newpass9");
        ((EditText) changeScreen.findViewById(R.id.change_password_password_2)).setText("newpass9");
        changeScreen.findViewById(R.id.change_password_button_layout).performClick();
        AppDriver.settle();
        // The new password must be in the server's catalog record for the user before either
        // sign-in attempt.
        assertEquals("newpass9", AppDriver.server().catalog().userByName("09351112233").password);

        Intent again = AppDriver.nextStartedActivity();
        assertEquals(CartPasswordActivity.class.getName(), again.getComponent().getClassName());
        signIn = AppDriver.launch(CartPasswordActivity.class, again);
        // The old password is tried first and must fail with the error toast. Then the new
        // password must give one account of type com.solberia and a finishing sign-in screen.
        SignInTest.signIn(signIn, "09351112233", "qwerty");
        assertEquals("نام کاربری یا کلمه عبور اشتباه است.", ShadowToast.getTextOfLatestToast());
        SignInTest.signIn(signIn, "09351112233", "newpass9");
        assertEquals(1, AccountManager.get(signIn).getAccountsByType("com.solberia").length);
        assertTrue(signIn.isFinishing());
    }
}
