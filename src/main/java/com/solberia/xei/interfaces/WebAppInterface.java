/*
 * Lets JavaScript in a WebView open screens through openUrlInApp: screen 1 starts MainActivity and
 * ignores url, and any other value sends url as a browsable ACTION_VIEW intent.
 */
package com.solberia.xei.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.solberia.activities.MainActivity;

public class WebAppInterface {

    private static final int SCREEN_HOME    = 1;
    private Activity         mActivity;

    public WebAppInterface(final Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void openUrlInApp(final String url, final int screen) {
        Intent targetIntent;
        if (screen == SCREEN_HOME) {
            targetIntent = new Intent(mActivity, MainActivity.class);
        } else {
            targetIntent = new Intent(Intent.ACTION_VIEW);
            targetIntent.setData(Uri.parse(url));
            targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector leaves the handler to be chosen from the URL alone.
            targetIntent.setComponent(null);
            targetIntent.setSelector(null);
        }
        mActivity.startActivity(targetIntent);
    }
}
