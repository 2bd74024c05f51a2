/*
 * Holds four boolean flags mapped to JSON keys by SerializedName, each read and written through a
 * plain getter and setter.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class NotifierInfo {
    /**
     * The JSON key is spelled differently from the field name; it must match the incoming key
     * exactly, so correcting the spelling here would stop this flag from being filled.
     */
    @SerializedName("IsIncridible")
    private boolean isIncredible;
    @SerializedName("IsExists")
    private boolean isExists;
    @SerializedName("IsSendEmail")
    private boolean isSendEmail;
    @SerializedName("IsSendSms")
    private boolean isSendSms;



    public boolean isIncredible() {
        return isIncredible;
    }

    public boolean isExists() {
        return isExists;
    }

    public boolean isSendEmail() {
        return isSendEmail;
    }

    public boolean isSendSms() {
        return isSendSms;
    }

    public void setIncredible(boolean incredible) {
        isIncredible = incredible;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }

    public void setSendEmail(boolean sendEmail) {
        isSendEmail = sendEmail;
    }

    public void setSendSms(boolean sendSms) {
        isSendSms = sendSms;
    }
}
