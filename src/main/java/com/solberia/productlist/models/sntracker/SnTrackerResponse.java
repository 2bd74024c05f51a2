/*
 * Holds the two strings that Gson reads from the JSON keys "GlobalUser" and "SessionId", with
 * plain getters and setters.
 */
package com.solberia.productlist.models.sntracker;

import com.google.gson.annotations.SerializedName;

public class SnTrackerResponse {

    /**
     * The annotation binds the capitalized JSON key, so renaming the field does not change
     * parsing.
     */
    @SerializedName("GlobalUser") private String globalUser;
    @SerializedName("SessionId") private String sessionId;

    public String getGlobalUser() {
        return globalUser;
    }

    public void setGlobalUser(String globalUser) {
        this.globalUser = globalUser;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
