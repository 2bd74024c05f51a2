/*
 * Holds the activity only to call finish on it when clicked; nothing is sent or stored.
 */
package unnamed;

import android.view.View;

import com.solberia.activities.NewsletterGetEmail;

/**
 * Closes the newsletter screen without signing up.
 */
public class EmailCloseClickListener implements View.OnClickListener {

    private final NewsletterGetEmail activity;

    public EmailCloseClickListener(NewsletterGetEmail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
