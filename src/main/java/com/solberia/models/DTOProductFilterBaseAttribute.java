/*
 * Plain pair for one filter choice: the text shown as its title and the value sent back when
 * searching with it. Both are stored as given, with no checks.
 */
package com.solberia.models;

public class DTOProductFilterBaseAttribute {
    String Title;
    String SearchValue;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSearchValue() {
        return SearchValue;
    }

    public void setSearchValue(String searchValue) {
        SearchValue = searchValue;
    }
}
