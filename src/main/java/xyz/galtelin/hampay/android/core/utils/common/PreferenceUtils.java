/*
 * Gives a second read-only way to the merchant token, which AppUtils stores and reads.
 */
package xyz.galtelin.hampay.android.core.utils.common;

import android.content.Context;

/**
 * Reads the gateway's preferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * The token is the same value AppUtils.getMerchantKey reads, so it is null until
     * saveMerchantToken has run.
     */
    public static String getMerchantToken(Context context) {
        return AppUtils.getMerchantKey(context);
    }
}
