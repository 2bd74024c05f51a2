package xyz.galtelin.hampay.android.core.presenter.common;

import android.content.SharedPreferences;

import xyz.galtelin.hampay.android.core.common.Const;

/**
 * The user's gateway session: the verified mobile number kept in the gateway's preferences. A
 * logout, or a request the gateway refuses as unauthorised, forgets it, so the next payment asks
 * for the number and its code again.
 */
public final class SessionManager {

    /** The gateway's preferences, as AppUtils last opened them. */
    static SharedPreferences preferences;

    private SessionManager() {
    }

    public static void setPreferences(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    public static void clearSession() {
        if (preferences != null) {
            preferences.edit().remove(Const.Preference.VERIFIED).remove(Const.Preference.MOBILE_NO).apply();
        }
    }
}
