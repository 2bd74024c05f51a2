/*
 * Gson request body for OTP verification, pairing the SMS token with the requested feature list
 * under the JSON keys features and smsToken.
 */
package com.prisalin.sdk.android.domain.model.otp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestVerifyOtp {

    @SerializedName("features")
    List<String> features;

    @SerializedName("smsToken")
    String smsToken;

    public RequestVerifyOtp(List<String> features, String smsToken) {
        this.features = features;
        this.smsToken = smsToken;
    }
}
