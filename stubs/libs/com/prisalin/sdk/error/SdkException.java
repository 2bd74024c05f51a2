// Stand-in for the payment SDK v1 error (not served by any registry): only the members this app calls.
package com.prisalin.sdk.error;

public class SdkException extends Exception {

    private final int code;

    public SdkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
