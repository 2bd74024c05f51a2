/*
 * Pairs a filter section title with its list of color filter attributes. Both package-private
 * fields start null, and the list reference is kept and returned as is, without copying.
 */
package com.solberia.models;

import java.util.ArrayList;

public class BaseProductFilterAttributeOfDTOProductFilterColorAttribute {

    String Title;
    ArrayList<DTOProductFilterColorAttribute> Attributes;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<DTOProductFilterColorAttribute> getAttributes() {
        return Attributes;
    }

    public void setAttributes(ArrayList<DTOProductFilterColorAttribute> attributes) {
        Attributes = attributes;
    }
}
