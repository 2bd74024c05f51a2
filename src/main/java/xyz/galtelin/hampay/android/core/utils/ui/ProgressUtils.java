package xyz.galtelin.hampay.android.core.utils.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import xyz.galtelin.hampay.android.core.R;

/**
 * The one progress dialog a screen shows while it waits for the gateway.
 */
public final class ProgressUtils {

    private static ProgressDialog progress;

    private ProgressUtils() {
    }

    public static void showProgress(Activity activity) {
        hideProgress();
        progress = ProgressDialog.show(activity, null, activity.getString(R.string.str_please_wait), true, false);
    }

    public static void hideProgress() {
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is gone with its activity
            }
        }
        progress = null;
    }
}
