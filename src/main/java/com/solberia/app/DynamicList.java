/*
 * A title and a search query, filled by Gson from the JSON keys "title" and "search_query".
 */
package com.solberia.app;

import com.google.gson.annotations.SerializedName;

public class DynamicList {

    @SerializedName("title")
    private String title;
    @SerializedName("search_query")
    private String searchQuery;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
