/*
 * Plain holder for one banner record: an int id and a separate string id, a title, type and link
 * strings, start and end times kept as unparsed strings, a display weight, separate image paths
 * for mobile and tablet, and a campaign id. Every accessor passes values straight through with no
 * validation or conversion.
 */
package com.solberia.models;

public class DTOBanner {

    /**
     * Id is a primitive int and reads 0 if never set. BannerId, declared further down, is an
     * unrelated String that starts null, and nothing here links the two.
     */
    private int Id;
    private String Title;
    private String BannerType;
    private String LinkType;
    private String LinkValue;
    /**
     * Start and end times are raw strings. Nothing here parses or compares them, so any check of
     * ordering or validity has to parse them first.
     */
    private String StartDateTime;
    private String EndDateTime;
    /**
     * DisplayWeight defaults to 0, and no range or sign is enforced.
     */
    private int DisplayWeight;
    private String BannerPathMobile;
    private String BannerPathTablet;
    private String BannerId;
    private String campaignId;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getBannerType() {
        return BannerType;
    }

    public void setBannerType(String BannerType) {
        this.BannerType = BannerType;
    }

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String LinkType) {
        this.LinkType = LinkType;
    }

    public String getLinkValue() {
        return LinkValue;
    }

    public void setLinkValue(String LinkValue) {
        this.LinkValue = LinkValue;
    }

    public String getStartDateTime() {
        return StartDateTime;
    }

    public void setStartDateTime(String StartDateTime) {
        this.StartDateTime = StartDateTime;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String EndDateTime) {
        this.EndDateTime = EndDateTime;
    }

    public int getDisplayWeight() {
        return DisplayWeight;
    }

    public void setDisplayWeight(int DisplayWeight) {
        this.DisplayWeight = DisplayWeight;
    }

    public String getBannerPathMobile() {
        return BannerPathMobile;
    }

    public void setBannerPathMobile(String bannerPathMobile) {
        BannerPathMobile = bannerPathMobile;
    }

    public String getBannerPathTablet() {
        return BannerPathTablet;
    }

    public void setBannerPathTablet(String bannerPathTablet) {
        BannerPathTablet = bannerPathTablet;
    }

    public String getBannerId() {
        return BannerId;
    }

    public void setBannerId(String bannerId) {
        BannerId = bannerId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}
