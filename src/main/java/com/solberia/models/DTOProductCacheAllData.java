/*
 * Bundles everything fetched for one product page: the DTOProductCache record, album sources,
 * popular comparison entries, product configurations and the user's rating info, each under its
 * own JSON key. Accessors assign and return the stored references directly.
 */
package com.solberia.models;

import com.solberia.cart.addtocart.model.DTOProductConfig;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOProductCacheAllData {

    @SerializedName("ProductCache")
    private DTOProductCache productCache;

    /**
     * The lists are declared as ArrayList rather than List, so the setters accept only ArrayList
     * instances. Each list stays null when its key is missing, so callers that iterate them must
     * allow for null.
     */
    @SerializedName("AlbumSource")
    private ArrayList<DTOAlbumSource> albumSources;

    @SerializedName("PopularCompare")
    private ArrayList<DTOPopularCompare> popularCompare;

    @SerializedName("ProductConfig")
    private ArrayList<DTOProductConfig> productConfigs;

    /**
     * The key UserRateInfo fills usersRateInfo; the extra s exists only on the Java side.
     */
    @SerializedName("UserRateInfo")
    private DTOUserRateInfo usersRateInfo;

    public DTOProductCache getProductCache() {
        return productCache;
    }

    public void setProductCache(DTOProductCache productCache) {
        this.productCache = productCache;
    }

    public ArrayList<DTOAlbumSource> getAlbumSources() {
        return albumSources;
    }

    public void setAlbumSources(ArrayList<DTOAlbumSource> albumSources) {
        this.albumSources = albumSources;
    }

    public ArrayList<DTOPopularCompare> getPopularCompare() {
        return popularCompare;
    }

    public void setPopularCompare(ArrayList<DTOPopularCompare> popularCompare) {
        this.popularCompare = popularCompare;
    }

    public DTOUserRateInfo getUsersRateInfo() {
        return usersRateInfo;
    }

    public void setUsersRateInfo(DTOUserRateInfo usersRateInfo) {
        this.usersRateInfo = usersRateInfo;
    }

    public ArrayList<DTOProductConfig> getProductConfigs() {
        return productConfigs;
    }

    public void setProductConfigs(ArrayList<DTOProductConfig> productConfigs) {
        this.productConfigs = productConfigs;
    }
}
