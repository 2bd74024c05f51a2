/*
 * Read-only holder for a navigation entry's URL code, title and position; with no setters, its
 * fields are filled only through the SerializedName keys.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class NavigationSource {

    @SerializedName("UrlCode")
    private String urlCode;
    @SerializedName("Title")
    private String title;
    @SerializedName("Position")
    private int position;


    public String getUrlCode() {
            return urlCode;
            
                }

    public String getTitle() {
            return title;
            
                }

    public int getPosition() {
            return position;
            
                }
}
