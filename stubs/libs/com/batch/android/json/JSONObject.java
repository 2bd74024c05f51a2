// Stand-in for the Batch push SDK's JSON object (not served by any registry): only the members this app calls.
// Backed by the platform's org.json.JSONObject.
package com.batch.android.json;

public class JSONObject {

    private final org.json.JSONObject json = new org.json.JSONObject();

    public JSONObject put(String name, String value) throws JSONException {
        return putValue(name, value);
    }

    public JSONObject put(String name, boolean value) throws JSONException {
        return putValue(name, value);
    }

    public JSONObject put(String name, int value) throws JSONException {
        return putValue(name, value);
    }

    public JSONObject put(String name, double value) throws JSONException {
        return putValue(name, value);
    }

    private JSONObject putValue(String name, Object value) throws JSONException {
        try {
            json.put(name, value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
