package xyz.galtelin.hampay.common.common;

/**
 * A message of the gateway's protocol: a service (the request or response body) under a header.
 */
public interface Message<T> {

    T getService();
}
