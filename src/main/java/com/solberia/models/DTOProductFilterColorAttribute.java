/*
 * One color choice in the color filter: a title, the search value, and two code strings, Code and
 * HexCode. All four are stored and returned unchanged, with no format checks. The fields are
 * package-private, so same-package code can set them without the setters.
 */
package com.solberia.models;

public class DTOProductFilterColorAttribute {
    String Title;
    String SearchValue;
    String Code;
    String HexCode;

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

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getHexCode() {
        return HexCode;
    }

    public void setHexCode(String hexCode) {
        HexCode = hexCode;
    }
}
