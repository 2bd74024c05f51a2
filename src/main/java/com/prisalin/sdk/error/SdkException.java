// The SDK v1 error that the app reports: sdkv2's SdkException code and name.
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
