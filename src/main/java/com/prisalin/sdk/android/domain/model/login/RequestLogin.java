/*
 * Gson request body for a login call: the constructor stores the username, password and requested
 * feature list, serialized under matching JSON keys.
 */
package com.prisalin.sdk.android.domain.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestLogin {
    @SerializedName("features")
    List<String> features;

    @SerializedName("password")
    String password;

    @SerializedName("username")
    String username;

    public RequestLogin(List<String> features, String password, String username) {
        this.features = features;
        this.password = password;
        this.username = username;
    }
}
