/*
 * Pairs a filter section title with its list of base filter attributes. Both package-private
 * fields start null, and the list is stored and returned by reference, not copied.
 */
package com.solberia.models;

import java.util.ArrayList;

public class BaseProductFilterAttributeOfDTOProductFilterBaseAttribute {

    String Title;
    ArrayList<DTOProductFilterBaseAttribute> Attributes;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<DTOProductFilterBaseAttribute> getAttributes() {
        return Attributes;
    }

    public void setAttributes(ArrayList<DTOProductFilterBaseAttribute> attributes) {
        Attributes = attributes;
    }
}
