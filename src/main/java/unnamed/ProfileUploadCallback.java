package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.solberia.R;

/**
 * Ends the photo screen once its photo is uploaded; a failed upload is told in a toast and the
 * screen stays.
 */
public class ProfileUploadCallback {

    private final Activity activity;

    public ProfileUploadCallback(Activity activity) {
        this.activity = activity;
    }

    public void onSuccess() {
        activity.finish();
    }

    public void onFailure() {
        Toast.makeText(activity, R.string.image_upload_failed, Toast.LENGTH_SHORT).show();
    }
}
