/*
 * The calls the titles presenter makes on its fragment: show titles against the current filters,
 * receive the presenter, and refresh rows when attribute checks change.
 */
package com.solberia.productlist.views.fragments;

import com.solberia.productlist.models.FilterTitle;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.presenters.FilterTitlesPresenter;

import java.util.List;

public interface FilterTitlesView {

    void showTitles(List<FilterTitle> filterTitles, ProductFilters productFilters);

    void setPresenter(FilterTitlesPresenter presenter);

    void onAttributesCheckedChange();

}
