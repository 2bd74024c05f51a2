package com.solberia.webservice;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every service answer. Status is "Success", "Fail", "OptionalUpdate" or
 * "ForceUpdate"; Message is the server's text for the user, and Data the answer itself.
 */
public class GApiResponse<T> {

    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String message = "";

    @SerializedName("Data")
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
