/*
 * Callback that is handed a recommendation result, which may be null.
 */
package com.solberia.xei.analytics.emarsys.predict;

import android.support.annotation.Nullable;

public interface CompletionHandler {
    void onCompletion(@Nullable RecommendationResult recommendationResult);
}
