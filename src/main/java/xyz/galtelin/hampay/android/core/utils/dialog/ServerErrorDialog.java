/*
 * Tells the user the server could not be reached, and on OK leaves the payment through
 * RetryDialog.leave with the server-error extra.
 */
package xyz.galtelin.hampay.android.core.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

import xyz.galtelin.hampay.android.core.R;

/**
 * The gateway failed: OK leaves the payment with the server-error response.
 */
public final class ServerErrorDialog {

    private ServerErrorDialog() {
    }

    public static void show(Context context) {
        // The dialog cannot be cancelled, so OK is the only way out. It sends the same extra and
        // code as RetryDialog's cancel.
        new AlertDialog.Builder(context).setMessage(R.string.msg_server_unreachable).setCancelable(false)
                .setPositiveButton(R.string.str_ok_button,
                        (dialog, which) -> RetryDialog.leave(context, "server_error_response", -107))
                .show();
    }
}
