/*
 * Tests the newsletter sign-up screen. A well-formed address must be stored among the server's
 * subscribers and open the success screen. An empty or malformed address must set an error on the
 * input and send no subscribe request, and the close icon must finish the screen.
 */
package com.solberia.activities;

import android.content.Intent;
import android.widget.EditText;

import com.solberia.AppDriver;
import com.solberia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {

    @Test
    public void aWellFormedAddressIsSignedUpAndTheSuccessScreenOpens() {
        NewsletterGetEmail screen = AppDriver.launch(NewsletterGetEmail.class, new Intent());
        ((EditText) screen.findViewById(R.id.get_email_input)).setText("reader@example.com");
        screen.findViewById(R.id.get_email_submit_container).performClick();
        AppDriver.settle();

        assertTrue(Misc.newsletterSubscribers(AppDriver.server()).contains("reader@example.com"));
        assertEquals(NewsletterSuccess.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedAddressIsRefusedAndCloseLeaves() {
        NewsletterGetEmail screen = AppDriver.launch(NewsletterGetEmail.class, new Intent());
        EditText input = (EditText) screen.findViewById(R.id.get_email_input);
        // The request count is taken before the clicks, so only the requests this test's clicks
        // made are searched below.
        int requests = AppDriver.server().requests.size();
        // The first click is made with the field empty, the second with an address that has no
        // domain; both must be refused.
        screen.findViewById(R.id.get_email_submit_container).performClick();
        input.setText("reader@");
        screen.findViewById(R.id.get_email_submit_container).performClick();
        AppDriver.settle();

        // Only the error from the last attempt is visible here. The request check covers both
        // attempts.
        assertNotNull(input.getError());
        assertFalse(AppDriver.server().requests.subList(requests, AppDriver.server().requests.size()).toString().contains("SubscribeNewsLetter"));
        screen.findViewById(R.id.get_email_icon).performClick();
        assertTrue(screen.isFinishing());
    }
}
