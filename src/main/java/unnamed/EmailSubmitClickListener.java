/*
 * Validates the trimmed address from the newsletter screen and sends it as a query parameter to
 * the subscribe endpoint through GApiRequest. The request's listener receives either a Boolean
 * answer or an error message. A false answer and an error are both shown on the email field. Only
 * a true answer replaces the screen with the success activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.solberia.R;
import com.solberia.activities.NewsletterGetEmail;
import com.solberia.activities.NewsletterSuccess;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.webservice.WebApiEndPoints;

/**
 * Signs the typed address up for the newsletter (ApiInformation/SubscribeNewsLetter) and, once the
 * server accepts it, shows NewsletterSuccess in place of the screen. An empty or malformed address
 * is refused on the field and not sent.
 */
public class EmailSubmitClickListener implements View.OnClickListener {

    private final NewsletterGetEmail activity;

    public EmailSubmitClickListener(NewsletterGetEmail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final EditText emailInput = NewsletterGetEmail.getEmailInput(activity);
        // Trimmed so that surrounding spaces don't fail the pattern check.
        String email = emailInput.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError(activity.getString(R.string.error_invalid_email));
            return;
        }
        // Uri.encode escapes characters such as + and @, so the address survives intact in the
        // query string.
        new GApiRequest<Boolean>().GApiCall(activity, WebApiEndPoints.ENDPOINT_SUBSCRIBE_FOR_NEWSLETTER + "?email=" + Uri.encode(email),
                new GApiRequest.GWebListener<Boolean>() {
                    @Override
                    public void onResponce(Boolean subscribed) {
                        // Boolean.TRUE.equals treats a null answer like false, so the field shows
                        // the invalid-email error.
                        if (!Boolean.TRUE.equals(subscribed)) {
                            emailInput.setError(activity.getString(R.string.error_invalid_email));
                            return;
                        }
                        activity.startActivity(new Intent(activity, NewsletterSuccess.class));
                        // Finishing after starting NewsletterSuccess removes this screen from the
                        // back stack.
                        activity.finish();
                    }

                    @Override
                    public void onError(String message) {
                        emailInput.setError(message);
                    }
                }, 1, new TypeToken<GApiResponse<Boolean>>() {
                }.getType(), null, null);
    }
}
