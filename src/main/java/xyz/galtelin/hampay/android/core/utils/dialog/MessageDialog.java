/*
 * Shows a message in a dialog with a single OK button that only closes it.
 */
package xyz.galtelin.hampay.android.core.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

import xyz.galtelin.hampay.android.core.R;

/**
 * A message with an OK button.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.str_ok_button, null).show();
    }
}
