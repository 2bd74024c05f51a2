// Stand-in for Play services app indexing (not served by any registry): only the members this app calls.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    private final String type;
    private final String name;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String type, String name, Uri webUrl, Uri appUri) {
        this.type = type;
        this.name = name;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action(type, name, webUrl, appUri);
    }
}
