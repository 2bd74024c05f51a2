/*
 * Holds two flags, one for Android and one for iOS, which Gson fills from the JSON keys "android"
 * and "ios"; a key missing from the JSON leaves its flag false.
 */
package com.solberia.xei.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Server switch for a third-party SDK, per platform.
 */
public class PlatformConfig {

    @SerializedName("android")
    private boolean android;

    @SerializedName("ios")
    private boolean ios;

    public boolean isAndroid() {
        return android;
    }

    public void setAndroid(boolean android) {
        this.android = android;
    }

    public boolean isIos() {
        return ios;
    }

    public void setIos(boolean ios) {
        this.ios = ios;
    }
}
