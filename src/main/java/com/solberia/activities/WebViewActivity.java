package com.solberia.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solberia.R;
import com.solberia.xei.interfaces.WebAppInterface;

/**
 * Shows the page given in the "url" extra inside the app. Page scripts reach the app through
 * WebAppInterface; links that are not http(s) are handed to the system.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    private static final String JS_INTERFACE_NAME = "Android";

    private String _url;
    private WebView webView;
    private ProgressBar progressBar;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The url is read first, because BaseActivity.onCreate reports it as the screen name.
        _url = getIntent().getStringExtra(EXTRA_URL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        toolbarAction("WebViewActivity");
        findViewById(R.id.toolbarHomeActionbar_iv_tree_dots).setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.activityWebView_pb_progress);
        webView = (WebView) findViewById(R.id.activityWebView_wv_webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.addJavascriptInterface(new WebAppInterface(this), JS_INTERFACE_NAME);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                _url = url;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (activityTitle != null && title != null)
                    activityTitle.setText(title);
            }
        });

        if (_url == null || _url.isEmpty()) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else if (handleUrl(_url)) {
            // Not a web page: another app has it, so there is nothing left to show here.
            finish();
        } else {
            webView.loadUrl(_url);
        }
    }

    /**
     * Loads http(s) pages in the web view (returns false). Any other scheme, such as tel:,
     * mailto:, intent: or the app's own deep links, is opened by a matching app (returns true).
     */
    private boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("about") || scheme.equalsIgnoreCase("javascript")) {
            return false;
        }
        try {
            Intent intent;
            if (scheme.equalsIgnoreCase("intent")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException ignored) {
        }
        return true;
    }

    /**
     * The page now shown, or the one the activity was started with.
     */
    public String get_url() {
        return _url;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null)
            webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
