/*
 * Asks the user for an email address for the newsletter. onCreate applies the app's "iran"
 * typeface to the title, tints the input's background and gives the input focus. It also attaches
 * close and submit listeners that receive this activity. The static getEmailInput lets code
 * outside the class reach the private input field.
 */
package com.solberia.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;

import unnamed.EmailCloseClickListener;
import unnamed.EmailSubmitClickListener;

public class NewsletterGetEmail extends BaseActivity {

    private TextView titleText;
    private EditText emailInput;
    private ImageView closeIcon;
    private LinearLayout submitContainer;

    public static EditText getEmailInput(NewsletterGetEmail newsletterGetEmail) {

        return newsletterGetEmail.emailInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newsletter_get_email);

        titleText = (TextView) findViewById(R.id.get_email_title);
        titleText.setTypeface(AppController.getInstance().iran);

        emailInput = (EditText) findViewById(R.id.get_email_input);
        // SRC_ATOP paints the login_button colour only over the background's opaque pixels, which
        // keeps its shape.
        emailInput.getBackground().setColorFilter(getResources().getColor(R.color.login_button), PorterDuff.Mode.SRC_ATOP);
        // Focus is requested so the field is active as soon as the screen opens.
        emailInput.requestFocus();

        closeIcon = (ImageView) findViewById(R.id.get_email_icon);
        closeIcon.setOnClickListener(new EmailCloseClickListener(this));

        submitContainer = (LinearLayout) findViewById(R.id.get_email_submit_container);
        submitContainer.setOnClickListener(new EmailSubmitClickListener(this));
    }
}
