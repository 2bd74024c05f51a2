package xyz.galtelin.hampay.common.common;

/**
 * Operating system of a device the gateway knows.
 */
public enum OSName {
    ANDROID
}
