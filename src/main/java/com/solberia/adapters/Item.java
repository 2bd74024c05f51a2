package com.solberia.adapters;

/**
 * One row of TechnicalInfoAdapter's pinned-section list. type is 2 for the product title row, 1
 * for a spec group header and 0 for a spec row, where text1 is the spec's name and text2 its
 * value.
 */
public class Item {
    public final int type;
    public final String text1;
    public final String text2;
    public int sectionPosition;
    public int listPosition;

    public Item(int type, String text1, String text2) {
        this.type = type;
        this.text1 = text1;
        this.text2 = text2;
    }
}
