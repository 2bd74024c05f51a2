// Stand-in for the Crashlytics SDK (not served by any registry): only the members this app calls.
// Logs and exceptions are accepted and dropped.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String message) {
    }

    public static void logException(Throwable throwable) {
    }
}
