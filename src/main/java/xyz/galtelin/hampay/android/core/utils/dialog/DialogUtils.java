package xyz.galtelin.hampay.android.core.utils.dialog;

import android.content.Context;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/**
 * Shows a request's error: a message, or with retry when the presenter can send it again.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void showErrorDialog(Context context, ErrorType errorType, String message, boolean messageOnly,
                                       boolean leaveOnCancel) {
        RetryDialog.show(context, errorType, message, messageOnly, leaveOnCancel);
    }
}
