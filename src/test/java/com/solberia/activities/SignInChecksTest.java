/*
 * Checks that CartPasswordActivity rejects a blank user name and a five-character password on the
 * device, setting each field's error text. It also checks that no login request reaches the
 * server. The request count is taken before typing, so only requests made by these attempts are
 * scanned.
 */
package com.solberia.activities;

import android.content.Intent;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SignInChecksTest {

    @Test
    public void anEmptyUserNameOrAShortPasswordIsRefusedBeforeAnyRequest() {
        CartPasswordActivity screen = AppDriver.launch(CartPasswordActivity.class,
                new Intent().putExtra("isMain", "From Side-Nav"));
        int requests = AppDriver.server().requests.size();

        // A single space is refused as empty, so the check trims before testing for emptiness.
        SignInTest.signIn(screen, " ", "123456");
        EditText userName = screen.findViewById(R.id.activity_cart_password_autoCompleteTextView_inputEmail);
        assertEquals(screen.getString(R.string.error_null_email_phone), String.valueOf(userName.getError()));

        SignInTest.signIn(screen, "sara.ahmadi@example.com", "12345");
        EditText password = screen.findViewById(R.id.activity_cart_password_edittest_password);
        assertEquals(screen.getString(R.string.error_password_length), String.valueOf(password.getError()));

        // Scans only the requests recorded after the snapshot; any request path containing
        // Account/Login fails the test and is printed.
        for (String request : AppDriver.server().requests.subList(requests, AppDriver.server().requests.size())) {
            assertFalse(request, request.contains("Account/Login"));
        }
        // After both refusals the screen must still be open.
        assertFalse(screen.isFinishing());
    }
}
