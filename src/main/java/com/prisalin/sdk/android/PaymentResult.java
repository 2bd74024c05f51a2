// The SDK v1 result that the app reads: the payment's pay info (JSON: providerId, trackingCode, amount, rrn).
package com.prisalin.sdk.android;

public class PaymentResult {

    private final String payInfo;

    public PaymentResult(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
