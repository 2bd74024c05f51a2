/*
 * Pairs a filter section title with its list of brand filter attributes. Both private fields start
 * null until set, and the list is stored and handed back by reference, not copied.
 */
package com.solberia.models;

import java.util.ArrayList;

public class BaseProductFilterAttributeOfDTOProductFilterBrandAttribute {

    private String Title;
    private ArrayList<DTOProductFilterBrandAttribute> Attributes;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<DTOProductFilterBrandAttribute> getAttributes() {
        return Attributes;
    }

    public void setAttributes(ArrayList<DTOProductFilterBrandAttribute> attributes) {
        Attributes = attributes;
    }
}
