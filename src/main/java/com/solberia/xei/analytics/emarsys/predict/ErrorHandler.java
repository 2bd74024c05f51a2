/*
 * Callback that is handed a non-null Error object.
 */
package com.solberia.xei.analytics.emarsys.predict;

import android.support.annotation.NonNull;

public interface ErrorHandler {
    void onError(@NonNull Error error);
}
