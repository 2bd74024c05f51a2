/*
 * One brand choice in the brand filter: two title strings named En and Fa plus the search value,
 * stored and returned as given. Because it carries two titles instead of one, it has its own
 * wrapper type in the filter attributes.
 */
package com.solberia.models;

public class DTOProductFilterBrandAttribute {
    String EnTitle;
    String FaTitle;
    String SearchValue;

    public String getEnTitle() {
        return EnTitle;
    }

    public void setEnTitle(String enTitle) {
        EnTitle = enTitle;
    }

    public String getFaTitle() {
        return FaTitle;
    }

    public void setFaTitle(String faTitle) {
        FaTitle = faTitle;
    }

    public String getSearchValue() {
        return SearchValue;
    }

    public void setSearchValue(String searchValue) {
        SearchValue = searchValue;
    }
}
