/*
 * Checks that WebViewActivity loads the URL passed in EXTRA_URL, and that the JavaScript interface
 * registered as "Android" opens app screens. It also checks that a URL that is not a web page is
 * handed to the system while the activity finishes.
 */
package com.solberia.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.xei.interfaces.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void webViewLoadsTheGivenPageAndItsBridgeOpensTheAppsScreens() {
        // Builds a page URL on the test server by swapping the API path for a page path.
        String page = AppDriver.server().apiUrl().replace("/api/", "/page/help");
        WebViewActivity activity = AppDriver.launch(WebViewActivity.class, new Intent().putExtra(WebViewActivity.EXTRA_URL, page));
        WebView webView = (WebView) activity.findViewById(R.id.activityWebView_wv_webView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        WebAppInterface bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
        // With type 1 the URL is ignored and MainActivity starts; with type 2 the URL is sent out
        // as an ACTION_VIEW intent, as the assertions after each call show.
        bridge.openUrlInApp("", 1);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        bridge.openUrlInApp("digimob://product/dkp-1002", 2);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("digimob://product/dkp-1002"), link.getData());
    }

    @Test
    public void aLinkThatIsNotAWebPageGoesToTheSystemAndClosesTheScreen() {
        // A tel: URL is not loaded into the page; the activity starts a view intent for it and
        // then closes.
        WebViewActivity activity = AppDriver.launch(WebViewActivity.class, new Intent().putExtra(WebViewActivity.EXTRA_URL, "tel:02161930000"));

        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
