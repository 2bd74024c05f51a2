package xyz.galtelin.hampay.android.core.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;

/**
 * An error with what can be done about it: retry sends the failed request again; cancel leaves
 * the payment, when the error ends it, through ActMain with the given response extra. A message
 * that only informs has one button.
 */
public final class RetryDialog {

    private RetryDialog() {
    }

    public static void show(Context context, ErrorType errorType, String message, boolean messageOnly,
                            boolean leaveOnCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
        if (messageOnly || errorType == null) {
            builder.setPositiveButton(R.string.str_ok_button, null);
        } else {
            builder.setPositiveButton(R.string.str_retry_button, (dialog, which) -> errorType.retry());
            builder.setNegativeButton(R.string.str_cancel_button, (dialog, which) -> {
                if (leaveOnCancel) {
                    leave(context, "server_error_response", -107);
                }
            });
        }
        builder.show();
    }

    /** Hands ActMain the extra that makes it finish with that response code. */
    static void leave(Context context, String extra, int responseCode) {
        Intent intent = new Intent(context, ActMain.class);
        intent.putExtra(extra, responseCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
