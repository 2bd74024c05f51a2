/*
 * Holds one banner as Gson reads it from the service's JSON. Each field is bound to a capitalized
 * key through @SerializedName, so a Java field can be renamed freely, but changing an annotation
 * changes which key is read. Keys missing from the JSON leave the Java defaults: 0 for id and
 * weight, and null for the strings. The getters and setters only read and write the fields and do
 * no checks.
 */
package com.solberia.views.banner.shortcutbanners.model;

import com.google.gson.annotations.SerializedName;

public class Banner {

    /**
     * Id (a number) and BannerId (a string) are separate keys, read independently.
     */
    @SerializedName("Id")
    private int id;
    @SerializedName("BannerId")
    private String bannerId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Type")
    private String type;
    @SerializedName("CampaignId")
    private String campaignId;
    @SerializedName("LinkType")
    private String linkType;
    @SerializedName("LinkQuery")
    private String linkQuery;
    @SerializedName("MobileUrl")
    private String mobileUrl;
    /**
     * The mobile and tablet image urls are both kept; this class does not choose between them.
     */
    @SerializedName("TabletUrl")
    private String tabletUrl;
    /**
     * Read as a double, so fractional weights from the JSON keep their fraction.
     */
    @SerializedName("Weight")
    private double weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkQuery() {
        return linkQuery;
    }

    public void setLinkQuery(String linkQuery) {
        this.linkQuery = linkQuery;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getTabletUrl() {
        return tabletUrl;
    }

    public void setTabletUrl(String tabletUrl) {
        this.tabletUrl = tabletUrl;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
