/*
 * Reads the device's identity once, at construction: the Android ID from secure settings, the
 * maker and model joined by a space, and the OS release string. The getters return those captured
 * values.
 */
package xyz.galtelin.hampay.android.core.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device the gateway is used from.
 */
public class DeviceInfo {

    private final String deviceId;
    private final String model;
    private final String osVersion;

    public DeviceInfo(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        model = Build.MANUFACTURER + " " + Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
