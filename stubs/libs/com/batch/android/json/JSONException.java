// Stand-in for the Batch push SDK's JSON exception (not served by any registry): only the members this app calls.
package com.batch.android.json;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }
}
