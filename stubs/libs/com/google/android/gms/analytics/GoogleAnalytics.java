// Stand-in for Google Analytics (play-services-analytics). The one served build, 8.4.0, runs only on
// Play services 8.4.0, whose internals clash with the 16.x the app's other Google libraries need.
// Only the members this app calls; hits are accepted and dropped.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
