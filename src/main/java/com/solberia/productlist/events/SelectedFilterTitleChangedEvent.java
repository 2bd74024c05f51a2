/*
 * Wraps one ProductFilter. toString reads the filter's attribute list size, id and type, so it
 * throws if no filter, or a filter with a null attribute list, has been set.
 */
package com.solberia.productlist.events;

import com.solberia.productlist.models.ProductFilter;

public class SelectedFilterTitleChangedEvent {
    private ProductFilter productFilter;

    public void setProductFilter(ProductFilter inputProductFilter) {
        productFilter = inputProductFilter;
    }

    public ProductFilter getProductFilter() {
        return productFilter;
    }

    @Override
    public String toString() {
        return "FilterAttributes Size: " + String.valueOf(productFilter.getProductFilterAttributes().size()) + ", FilterId: " + String.valueOf(productFilter.getId()) + ", AttributeType: " + String.valueOf(productFilter.getType());
    }
}
