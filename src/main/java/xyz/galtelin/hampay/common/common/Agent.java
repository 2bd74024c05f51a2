package xyz.galtelin.hampay.common.common;

/**
 * The kind of client that sends a request.
 */
public enum Agent {
    ANDROID
}
