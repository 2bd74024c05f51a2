/*
 * Gson model of one navigation menu entry: a title to show, plus a link given as a type string and
 * a value string. All three are kept as text, with no parsing here.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTONavigationMenu {

    @SerializedName("Title")
    private String title;
    /**
     * Kept as a String, so telling link kinds apart is left to whoever reads it.
     */
    @SerializedName("LinkType")
    private String linkType;
    @SerializedName("LinkValue")
    private String linkValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }
}
