/*
 * Holds configuration that Gson fills from JSON, one field per key named in its SerializedName. A
 * key missing from the JSON leaves its field at the default value. Only the shortcut banner getter
 * substitutes a default object; the other getters can return null, zero or false.
 */
package com.solberia.app;

import com.solberia.xei.analytics.PlatformConfig;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Config {

    @SerializedName("mobLinkType_url_linkKeyTitle")
    private String linkKeyTitle;

    /**
     * Stays false when the "cache" key is missing.
     */
    @SerializedName("cache")
    private boolean shouldCache = false;

    @SerializedName("config_appsee")
    private PlatformConfig appseeConfig;

    @SerializedName("fidibo_api")
    private String fidiboApi;

    @SerializedName("home_dynamic_list")
    private ArrayList<DynamicList> dynamicLists;

    /**
     * Stays 0 when "emarsys_max_count_home" is absent.
     */
    @SerializedName("emarsys_max_count_home")
    private int recommenderHomeMaxCount;

    /**
     * Written with its full package name because this class is also called Config.
     */
    @SerializedName("config_banners_shortcut")
    private com.solberia.views.banner.shortcutbanners.Config shortcutBannersConfig;

    public com.solberia.views.banner.shortcutbanners.Config getShortcutBannersConfig() {

        // A missing block yields a new default instance on each call, and it is not stored back
        // into the field.
        if (shortcutBannersConfig != null)
            return shortcutBannersConfig;
        else
            return new com.solberia.views.banner.shortcutbanners.Config();
    }

    public void setShortcutBannersConfig(com.solberia.views.banner.shortcutbanners.Config shortcutBannersConfig) {
        this.shortcutBannersConfig = shortcutBannersConfig;
    }

    public PlatformConfig getAppseeConfig() {
        return appseeConfig;
    }

    public void setAppseeConfig(PlatformConfig appseeConfig) {
        this.appseeConfig = appseeConfig;
    }

    public String getFidiboApi() {
        return fidiboApi;
    }

    public void setFidiboApi(String fidiboApi) {
        this.fidiboApi = fidiboApi;
    }

    public ArrayList<DynamicList> getDynamicLists() {
        return dynamicLists;
    }

    public void setDynamicLists(ArrayList<DynamicList> dynamicLists) {
        this.dynamicLists = dynamicLists;
    }

    public int getRecommenderHomeMaxCount() {
        return recommenderHomeMaxCount;
    }

    public void setRecommenderHomeMaxCount(int recommenderHomeMaxCount) {
        this.recommenderHomeMaxCount = recommenderHomeMaxCount;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public String getLinkKeyTitle() {
        return linkKeyTitle;
    }

    public void setLinkKeyTitle(String linkKeyTitle) {
        this.linkKeyTitle = linkKeyTitle;
    }
}
