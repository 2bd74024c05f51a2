/*
 * Carries a category attribute query string and a category title. The title defaults to an empty
 * string, but the query string stays null until set, and in that case toString prints "null" after
 * its label.
 */
package com.solberia.productlist.events;

public class OnCategoryFilterAttributeSelectedEvent {
    private String categoryAttributeQueryString;
    private String categoryTitle="";

    public String getCategoryAttributeQueryString() {
        return categoryAttributeQueryString;
    }

    public void setCategoryAttributeQueryString(String categoryAttributeQueryString) {
        this.categoryAttributeQueryString = categoryAttributeQueryString;
    }

    @Override
    public String toString() {
        return "Category attribute value: " + this.categoryAttributeQueryString;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }
}
