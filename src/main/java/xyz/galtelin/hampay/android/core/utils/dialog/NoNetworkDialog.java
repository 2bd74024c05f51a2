package xyz.galtelin.hampay.android.core.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

import xyz.galtelin.hampay.android.core.R;

/**
 * The device has no network: OK leaves the payment with the no-network response.
 */
public final class NoNetworkDialog {

    private NoNetworkDialog() {
    }

    public static void show(Context context) {
        new AlertDialog.Builder(context).setMessage(R.string.msg_no_network).setCancelable(false)
                .setPositiveButton(R.string.str_ok_button,
                        (dialog, which) -> RetryDialog.leave(context, "no_network_response", -105))
                .show();
    }
}
