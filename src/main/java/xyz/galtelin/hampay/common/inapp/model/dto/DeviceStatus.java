package xyz.galtelin.hampay.common.inapp.model.dto;

/**
 * Whether the gateway trusts a device for the user, or wants a second factor first.
 */
public enum DeviceStatus {
    TRUSTED,
    UNTRUSTED
}
