/*
 * Pairs a filter section title with its list of price slice entries. Both fields are
 * package-private and start null, and the list is stored and returned by reference.
 */
package com.solberia.models;

import java.util.ArrayList;

public class BaseProductFilterAttributeOfDTOPriceSlice {
    String Title;
    ArrayList<DTOPriceSlice> Attributes;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<DTOPriceSlice> getAttributes() {
        return Attributes;
    }

    public void setAttributes(ArrayList<DTOPriceSlice> attributes) {
        Attributes = attributes;
    }
}
