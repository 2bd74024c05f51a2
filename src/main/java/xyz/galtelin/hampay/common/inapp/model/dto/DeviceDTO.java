/*
 * Has setters only, so callers fill it and hand it whole to the device inquiry and verify
 * requests, which keep the reference.
 */
package xyz.galtelin.hampay.common.inapp.model.dto;

import java.io.Serializable;

import xyz.galtelin.hampay.common.common.OSName;

/**
 * The device a request comes from.
 */
public class DeviceDTO implements Serializable {

    private String deviceId;
    private OSName osName;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsName(OSName osName) {
        this.osName = osName;
    }
}
