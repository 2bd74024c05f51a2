/*
 * Shows the newsletter confirmation text in the app's "iran" typeface. It extends plain Activity
 * rather than BaseActivity.
 */
package com.solberia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;

public class NewsletterSuccess extends Activity {

    TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_newsletter_success);

        messageText = (TextView) findViewById(R.id.newsletter_success_text);
        messageText.setTypeface(AppController.getInstance().iran);
    }
}
