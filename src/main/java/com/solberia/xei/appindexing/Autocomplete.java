/*
 * Reports App Indexing view actions for one product at a time. The constructor builds a
 * GoogleApiClient for the App Index API. startAutocompleteAppIndex connects it, stores the title
 * and product path in fields and starts a ViewAction. stopAutocompleteAppIndex ends an action
 * built from those fields and disconnects. Because the two calls share these fields, a second
 * start before stop replaces the product that stop will end.
 */
package com.solberia.xei.appindexing;

import android.content.Context;
import android.net.Uri;

import com.solberia.xei.FrameworkConfig;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Starts and stops App Indexing view actions for products picked through AutoComplete.
 */
public class Autocomplete {

    static final String TAG = Autocomplete.class.getSimpleName();
    private GoogleApiClient mClient;
    private String title;
    private String webURL;

    public Autocomplete(final Context context) {
        // Built once per instance but not connected until a start call.
        mClient = new GoogleApiClient.Builder(context).addApi(AppIndex.APP_INDEX_API)
                .build();
    }

    public void startAutocompleteAppIndex(String _title, String _productID) {
        // connect() returns before the connection completes, and the start call below is made
        // right away.
        mClient.connect();
        title = _title;
        // For product ID 123 this gives Product/DKP-123/, which is appended to both URI prefixes
        // below.
        webURL = "Product/DKP-" + _productID + "/";

        Uri APP_URI = Uri.parse("android-app://com.solberia/http/www.solberia.com/" + webURL);
        Uri WEB_URI = Uri.parse("http://www.solberia.com/" + webURL);

        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                title,
                WEB_URI,
                APP_URI
        );

        PendingResult<Status> result = AppIndex.AppIndexApi.start(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
    }

    /**
     * Call only after startAutocompleteAppIndex, because it reuses the stored title and path. It
     * ends the action with the same product URIs that were started, then disconnects the
     * client.
     */
    public void stopAutocompleteAppIndex() {
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                title,
                Uri.parse("http://www.solberia.com/" + webURL),
                Uri.parse("android-app://com.solberia/http/www.solberia.com/" + webURL)
        );

        PendingResult<Status> result = AppIndex.AppIndexApi.end(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
        mClient.disconnect();
    }
}
