package com.solberia.xei.analytics.fabric;

import android.content.Context;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.solberia.utilities.Util;

/**
 * Crashlytics set-up that runs after Fabric has started it.
 */
public class CrashlyticsHelper {

    /**
     * Puts the app version and the device model at the head of the session's crash log.
     */
    public static void init(Context context) {
        Crashlytics.log("App " + Util.getAppVersionName(context) + " (" + Util.getAppVersion(context) + "), "
                + Build.MANUFACTURER + " " + Build.MODEL + ", API " + Build.VERSION.SDK_INT);
    }
}
