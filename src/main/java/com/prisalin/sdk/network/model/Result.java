// The SDK v1 result envelope: the status part of its server replies.
package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("status")
    Integer status;

    @SerializedName("message")
    String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
