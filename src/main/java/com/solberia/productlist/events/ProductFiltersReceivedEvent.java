/*
 * An event that holds the product filters and the query strings they were received with. The
 * setters store the given objects, and the array is kept as passed.
 */
package com.solberia.productlist.events;

import com.solberia.productlist.models.ProductFilters;

public class ProductFiltersReceivedEvent {

    private ProductFilters productFilters;
    private String[] queryStrings;

    public ProductFilters getProductFilters() {
        return productFilters;
    }

    public void setProductFilters(ProductFilters productFilters) {
        this.productFilters = productFilters;
    }

    public String[] getQueryStrings() {
        return queryStrings;
    }

    public void setQueryStrings(String[] queryStrings) {
        this.queryStrings = queryStrings;
    }
}
