/*
 * The calls the attributes presenter makes on its fragment: show a filter's values and clear the
 * search text.
 */
package com.solberia.productlist.views.fragments;

import com.solberia.productlist.models.ProductFilter;

public interface FilterAttributesView {
    void showAttributes(ProductFilter productFilter);

    void clearSearchInput();
}
