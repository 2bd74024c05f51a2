/*
 * Gson model of an OTP reply that carries only a result object.
 */
package com.prisalin.sdk.android.domain.model.otp;

import com.google.gson.annotations.SerializedName;
import com.prisalin.sdk.network.model.Result;

public class ResponseOtp {

    public Result getResult() {
        return result;
    }

    @SerializedName("result")
    private Result result;
}
