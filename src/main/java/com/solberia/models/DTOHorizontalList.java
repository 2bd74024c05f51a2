/*
 * Pairs a SearchValue string with a list of DTOProductFilter items. Both start null, and the
 * setter stores the given list itself rather than a copy.
 */
package com.solberia.models;

import java.util.List;

public class DTOHorizontalList {
    private String SearchValue;
    private List<DTOProductFilter> Products;

    public DTOHorizontalList() {
    }

    public String getSearchValue() {
        return SearchValue;
    }

    public void setSearchValue(String searchValue) {
        SearchValue = searchValue;
    }

    public List<DTOProductFilter> getProducts() {
        return Products;
    }

    public void setProducts(List<DTOProductFilter> products) {
        Products = products;
    }
}
