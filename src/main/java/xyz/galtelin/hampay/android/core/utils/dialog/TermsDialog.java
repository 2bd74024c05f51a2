/*
 * Asks the user to accept the terms in a dialog that returns the answer to a TermsListener.
 */
package xyz.galtelin.hampay.android.core.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import xyz.galtelin.hampay.android.core.R;

/**
 * Asks the user to accept the gateway's terms and conditions.
 */
public class TermsDialog {

    public interface TermsListener {
        void onTermsResult(boolean tacAccepted);
    }

    public void show(Activity activity, TermsListener listener) {
        // The dialog cannot be cancelled, so the listener always hears exactly one result: true
        // from accept, false from cancel.
        new AlertDialog.Builder(activity).setTitle(R.string.str_terms_title).setMessage(R.string.str_terms_question)
                .setCancelable(false)
                .setPositiveButton(R.string.str_accept_button, (dialog, which) -> listener.onTermsResult(true))
                .setNegativeButton(R.string.str_cancel_button, (dialog, which) -> listener.onTermsResult(false))
                .show();
    }
}
