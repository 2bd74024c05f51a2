/*
 * Gson model of an OTP verification reply with the same keys as the login reply: result, token
 * data, expiry, user id and whether a password is set. Values are filled only by Gson; an absent
 * key leaves its field null, and getExpireIn returns the expiry as the raw string.
 */
package com.prisalin.sdk.android.domain.model.otp;

import com.google.gson.annotations.SerializedName;
import com.prisalin.sdk.network.model.Result;

public class ResponseVerifyOtp {

    @SerializedName("result")
    Result result;

    @SerializedName("expireIn")
    String expireIn;

    @SerializedName("hasPassword")
    Boolean hasPassword;

    @SerializedName("accessToken")
    String accessToken;

    @SerializedName("tokenType")
    String tokenType;

    @SerializedName("userId")
    String userId;

    @SerializedName("refreshToken")
    String refreshToken;

    public Result getResult() {
        return result;
    }

    public String getExpireIn() {
        return expireIn;
    }

    public Boolean getHasPassword() {
        return hasPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUserId() {
        return userId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
