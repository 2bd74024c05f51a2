/*
 * Gson model of a favorites folder: its id, its title, an item count and the list of
 * DTOFavoriteItem entries.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOFavoriteFolder {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    /**
     * Read from "ItemCount" independently of items, so nothing here keeps it equal to
     * items.size(). The list itself stays null when the response leaves it out.
     */
    @SerializedName("ItemCount")
    private int itemCount;
    @SerializedName("Items")
    private ArrayList<DTOFavoriteItem> items;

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

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public ArrayList<DTOFavoriteItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<DTOFavoriteItem> items) {
        this.items = items;
    }
}
