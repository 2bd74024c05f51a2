/*
 * Covers sign-up by email and by phone, reached from the drawer through CartPasswordActivity to
 * CartRegisterActivity. The helpers are shared with UserInfoTest: openSignUp walks those screens
 * and returns the launched register screen, and signUp submits a name and password, then settles.
 * typeCode fills the verify screen's five one-character boxes. The email test checks that a taken
 * address is refused, then that a new one creates a server user and a local account. The phone
 * test reads the code the server issued and passes the verification result back to the register
 * screen.
 */
package com.solberia.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.models.User;
import com.solberia.registerbyphone.RegisterByPhoneVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** The drawer's header, then the sign-in screen's link to sign up. */
    static CartRegisterActivity openSignUp() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.RL_header).performClick();
        // AppDriver.nextStartedActivity yields the intent the header click started, so the sign-in
        // screen is launched with what the app itself sent.
        CartPasswordActivity signIn = AppDriver.launch(CartPasswordActivity.class, AppDriver.nextStartedActivity());
        signIn.findViewById(R.id.register_msg).performClick();
        Intent intent = AppDriver.nextStartedActivity();
        assertEquals(CartRegisterActivity.class.getName(), intent.getComponent().getClassName());
        return AppDriver.launch(CartRegisterActivity.class, intent);
    }

    static void signUp(CartRegisterActivity screen, String userName, String password) {
        ((EditText) screen.findViewById(R.id.cart_register_email)).setText(userName);
        ((EditText) screen.findViewById(R.id.cart_register_password)).setText(password);
        screen.findViewById(R.id.cart_register).performClick();
        AppDriver.settle();
    }

    /**
     * The code needs at least five characters; substring(i, i + 1) puts one character in each box,
     * so "48213" fills boxes 1 to 5 with 4, 8, 2, 1 and 3, and a shorter code throws
     * StringIndexOutOfBoundsException.
     */
    static void typeCode(Activity screen, String code) {
        int[] ids = {R.id.register_by_phone_verify_number_edit_text_1, R.id.register_by_phone_verify_number_edit_text_2,
                R.id.register_by_phone_verify_number_edit_text_3, R.id.register_by_phone_verify_number_edit_text_4,
                R.id.register_by_phone_verify_number_edit_text_5};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        // Settling after the last box lets any check triggered by the filled boxes run to the end
        // before the caller asserts.
        AppDriver.settle();
    }

    @Test
    public void signUpByEmailSignsTheNewUserIn() {
        CartRegisterActivity screen = openSignUp();

        signUp(screen, "sara.ahmadi@example.com", "secret1");
        // This user name already belongs to a catalog user, so the server refuses it and the app
        // shows the exist_email toast.
        assertEquals(screen.getString(R.string.exist_email), ShadowToast.getTextOfLatestToast());

        signUp(screen, "neda.moradi@example.com", "secret1");
        Catalog.User neda = AppDriver.server().catalog().userByName("neda.moradi@example.com");
        assertEquals("secret1", neda.password);
        Account[] accounts = AccountManager.get(screen).getAccountsByType("com.solberia");
        // Only the first account of the type is read; the refused attempt before it must not have
        // added one.
        assertEquals("neda.moradi@example.com", accounts[0].name);
        assertEquals(neda.token, AccountManager.get(screen).peekAuthToken(accounts[0], "Full access"));
        assertTrue(User.isLogedIn());
        assertEquals(neda.id, User.getLoginResult().getUserId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpByPhoneAsksForTheTextedCode() {
        CartRegisterActivity screen = openSignUp();

        signUp(screen, "09127778899", "secret2");
        // Phone sign-up starts the verify screen for a result, so its intent comes from the
        // for-result queue rather than the plain one.
        ShadowActivity.IntentForResult verify = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RegisterByPhoneVerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
        // The code is read from the server's record for this number; null would mean no code was
        // issued.
        String code = AppDriver.server().accounts.confirmCodes.get("09127778899");
        assertNotNull(code);

        RegisterByPhoneVerifyActivity verifyScreen = AppDriver.launch(RegisterByPhoneVerifyActivity.class, verify.intent);
        // Any five-digit string other than the real code serves as a wrong one; choosing between
        // two constants guarantees the two differ.
        String wrong = code.equals("11111") ? "22222" : "11111";
        typeCode(verifyScreen, wrong);
        assertFalse(verifyScreen.isFinishing());
        assertTrue(AppDriver.texts(verifyScreen.getWindow().getDecorView()).contains("کد تایید وارد شده نادرست است.لطفا کد را دوباره وارد نمایید."));

        typeCode(verifyScreen, code);
        assertTrue(verifyScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verifyScreen).getResultCode());
        // Robolectric does not pass results between activities by itself, so the verify screen's
        // result is handed to the register screen here.
        shadowOf(screen).receiveResult(verify.intent, Activity.RESULT_OK, shadowOf(verifyScreen).getResultIntent());

        Catalog.User user = AppDriver.server().catalog().userByName("09127778899");
        Account[] accounts = AccountManager.get(screen).getAccountsByType("com.solberia");
        assertEquals("09127778899", accounts[0].name);
        assertEquals(user.token, AccountManager.get(screen).peekAuthToken(accounts[0], "Full access"));
        assertEquals(user.id, User.getLoginResult().getUserId());
        assertTrue(screen.isFinishing());
    }
}
