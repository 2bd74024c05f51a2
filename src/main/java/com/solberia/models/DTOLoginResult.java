/*
 * Gson model of a login answer. It holds the user's id and name, the login token, a remaining
 * credit amount, a completeness flag for additional data and the nested DTOPerson. Gson fills the
 * fields through their SerializedName keys, so the setters matter only to code that builds or
 * changes a result by hand.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOLoginResult {

    @SerializedName("UserId")
    private int userId;
    @SerializedName("UserName")
    private String userName;
    /**
     * The login token. getUserGuid and setUserGuid reach the same value.
     */
    @SerializedName("Guid")
    private String guid;
    /**
     * Held as long so large balances fit; a missing key leaves 0.
     */
    @SerializedName("RemainingDigibonCredit")
    private long remainingDigibonCredit;
    @SerializedName("AdditionalDataIsComplete")
    private boolean additionalDataIsComplete;
    /**
     * Nested object; it stays null when the response has no "PersonInfo", so callers check it
     * before reading profile fields.
     */
    @SerializedName("PersonInfo")
    private DTOPerson personInfo;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUserGuid() {
        return guid;
    }

    public void setUserGuid(String userGuid) {
        this.guid = userGuid;
    }

    public long getRemainingDigibonCredit() {
        return remainingDigibonCredit;
    }

    public void setRemainingDigibonCredit(long remainingDigibonCredit) {
        this.remainingDigibonCredit = remainingDigibonCredit;
    }

    /**
     * The getter name keeps the field's Is prefix, which gives isAdditionalDataIsComplete.
     */
    public boolean isAdditionalDataIsComplete() {
        return additionalDataIsComplete;
    }

    public void setAdditionalDataIsComplete(boolean additionalDataIsComplete) {
        this.additionalDataIsComplete = additionalDataIsComplete;
    }

    public DTOPerson getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(DTOPerson personInfo) {
        this.personInfo = personInfo;
    }
}
