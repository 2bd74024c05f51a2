package com.solberia.productlist.views.custom.chips;

/**
 * One chip of CategoryChips: a category's id and title.
 */
public class ChipsItem {

    private int id;
    private String title;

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
}
