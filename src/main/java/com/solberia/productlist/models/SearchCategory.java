/*
 * Data model that Gson fills from the search category JSON; each field is bound to a capitalised
 * key through SerializedName. Children holds further SearchCategory objects, so one parsed root
 * can describe a whole category tree.
 */
package com.solberia.productlist.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCategory {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("HasMainPage")
    private boolean hasMainPage;

    @SerializedName("CloseSubItems")
    private boolean closeSubItems;

    /**
     * Bound to the "Children" key. Gson leaves it null when the key is absent, so code that walks
     * the tree should check for null before iterating.
     */
    @SerializedName("Children")
    private List<SearchCategory> childerns;

    @SerializedName("Url")
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHasMainPage() {
        return hasMainPage;
    }

    public void setHasMainPage(boolean hasMainPage) {
        this.hasMainPage = hasMainPage;
    }

    public boolean isCloseSubItems() {
        return closeSubItems;
    }

    public void setCloseSubItems(boolean closeSubItems) {
        this.closeSubItems = closeSubItems;
    }

    /**
     * Returns the list as stored, so changes made through it affect this node's children.
     */
    public List<SearchCategory> getChilderns() {
        return childerns;
    }

    public void setChilderns(List<SearchCategory> childerns) {
        this.childerns = childerns;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
