// Stand-in for the Batch push SDK (not served by any registry): only the members this app calls.
package com.batch.android;

public class Config {

    private final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
