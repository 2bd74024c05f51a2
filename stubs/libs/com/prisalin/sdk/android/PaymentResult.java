// Stand-in for the payment SDK v1 result (not served by any registry): only the members this app calls.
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
