/*
 * Holds one SearchCategory in a public field that stays null until assigned.
 */
package com.solberia.productlist.events;

import com.solberia.productlist.models.SearchCategory;

public class OnSearchCategoryClicked {
    public SearchCategory searchCategory;
}
