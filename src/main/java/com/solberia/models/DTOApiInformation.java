/*
 * Carries app-wide settings from the server: contact addresses and phones, the latest Android
 * version and its link, a nested startup Config, seller switches, policy and rules links, slider
 * count, review and forced-update flags, text for foreign users, and the API version. Gson fills
 * fields by the keys in the SerializedName annotations, so those strings, not the Java names, must
 * match the JSON. Some fields have only getters. getConfig substitutes an empty Config when none
 * arrived.
 */
package com.solberia.models;

import com.solberia.app.Config;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOApiInformation {
    @SerializedName("SolberiaEmail")
    private String solberiaEmail;
    @SerializedName("SolberiaMobileAppEmail")
    private String solberiaMobileAppEmail;
    @SerializedName("SolberiaTels")
    private ArrayList<SolberiaTel> solberiaTels;
    /**
     * Gson matches keys literally, so this key must stay spelled exactly as the server sends it.
     * Neither this field nor the URL field below has a setter.
     */
    @SerializedName("AndroidLastestVersion")
    private String androidLastestVersion;
    @SerializedName("AndroidLatestVersionUrl")
    private String androidLatestVersionUrl;
    /**
     * The nested StartupJson object is deserialized into a Config. It stays null when the key is
     * absent, and getConfig handles that case.
     */
    @SerializedName("StartupJson")
    private Config config;
    /**
     * enableSeller is a primitive boolean, so it reads false when the key is absent. It and the
     * two seller strings below have getters only.
     */
    @SerializedName("EnableSellers")
    private boolean enableSeller;
    @SerializedName("DKSellerId")
    private String dkSellerId;
    @SerializedName("SellersServiceUrlForDkWeb")
    private String sellersServiceUrlForDkWeb;


    @SerializedName("PrivacyLinkTitle")
    private String privacyLinkTitle;
    @SerializedName("PrivacyLinkUrl")
    private String privacyLinkUrl;
    @SerializedName("RulesLinkTitle")
    private String rulesLinkTitle;
    @SerializedName("RulesLinkUrl")
    private String rulesLinkUrl;
    /**
     * Stored as the raw string received. Any numeric use must parse it and handle null or
     * non-numeric text.
     */
    @SerializedName("SliderCount")
    private String sliderCount;
    /**
     * Both setReviewMode and setIsReviewMode write this field, and they behave identically.
     */
    @SerializedName("IsReviewMode")
    private boolean isReviewMode;
    @SerializedName("RequiredUpdate")
    private boolean requiredUpdate;

    /**
     * The Java names here differ from the keys, for example ForeignerMail against ForeignerEmail.
     * Only the annotation ties each field to its JSON key.
     */
    @SerializedName("ForeignerMessage")
    private String ForeignerMessage;
    @SerializedName("CompanyPhoneNumber")
    private String CompanyPhoneNumber;
    @SerializedName("ForeignerEmail")
    private String ForeignerMail;

    @SerializedName("ApiVersion")
    private String apiVersion;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public boolean isReviewMode() {
        return isReviewMode;
    }

    public void setReviewMode(boolean reviewMode) {
        isReviewMode = reviewMode;
    }

    public boolean isRequiredUpdate() {
        return requiredUpdate;
    }

    public void setRequiredUpdate(boolean requiredUpdate) {
        this.requiredUpdate = requiredUpdate;
    }

    public String getForeignerMessage() {
        return ForeignerMessage;
    }

    public void setForeignerMessage(String foreignerMessage) {
        ForeignerMessage = foreignerMessage;
    }

    public String getCompanyPhoneNumber() {
        return CompanyPhoneNumber;
    }

    public void setCompanyPhoneNumber(String companyPhoneNumber) {
        CompanyPhoneNumber = companyPhoneNumber;
    }

    public String getForeignerMail() {
        return ForeignerMail;
    }

    public void setForeignerMail(String foreignerMail) {
        ForeignerMail = foreignerMail;
    }

    /**
     * Same effect as setReviewMode above. Both assign isReviewMode.
     */
    public void setIsReviewMode(boolean reviewMode) {
        isReviewMode = reviewMode;
    }

    public String getSliderCount() {
        return sliderCount;
    }

    public void setSliderCount(String sliderCount) {
        this.sliderCount = sliderCount;
    }

    public String getPrivacyLinkTitle() {
        return privacyLinkTitle;
    }

    public void setPrivacyLinkTitle(String privacyLinkTitle) {
        this.privacyLinkTitle = privacyLinkTitle;
    }

    public String getPrivacyLinkUrl() {
        return privacyLinkUrl;
    }

    public void setPrivacyLinkUrl(String privacyLinkUrl) {
        this.privacyLinkUrl = privacyLinkUrl;
    }

    public String getRulesLinkTitle() {
        return rulesLinkTitle;
    }

    public void setRulesLinkTitle(String rulesLinkTitle) {
        this.rulesLinkTitle = rulesLinkTitle;
    }

    public String getRulesLinkUrl() {
        return rulesLinkUrl;
    }

    public void setRulesLinkUrl(String rulesLinkUrl) {
        this.rulesLinkUrl = rulesLinkUrl;
    }

    public String getSolberiaEmail() {
        return solberiaEmail;
    }

    public void setSolberiaEmail(String solberiaEmail) {
        this.solberiaEmail = solberiaEmail;
    }

    public String getSolberiaMobileAppEmail() {
        return solberiaMobileAppEmail;
    }

    public void setSolberiaMobileAppEmail(String solberiaMobileAppEmail) {
        this.solberiaMobileAppEmail = solberiaMobileAppEmail;
    }

    public ArrayList<SolberiaTel> getSolberiaTels() {
        return solberiaTels;
    }

    public void setSolberiaTels(ArrayList<SolberiaTel> solberiaTels) {
        this.solberiaTels = solberiaTels;
    }

    public String getAndroidLastestVersion() {
        return androidLastestVersion;
    }

    public String getAndroidLatestVersionUrl() {
        return androidLatestVersionUrl;
    }

    /**
     * Never returns null. When no config was received, it builds a new default Config on every
     * call without storing it, so changes made to that returned object are lost and two calls
     * yield different instances.
     */
    public Config getConfig() {
        if (config == null) {
            return new Config();
        }
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public boolean isEnableSeller() {
        return enableSeller;
    }

    public String getDkSellerId() {
        return dkSellerId;
    }

    public String getSellersServiceUrlForDkWeb() {
        return sellersServiceUrlForDkWeb;
    }
}
