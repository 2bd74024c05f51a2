/*
 * Lists the calls that the list presenter, once attached, makes into its screen: showing products,
 * progress, errors and the empty state, driving filter and sort controls, view type and title,
 * plus access to the Context and launch extras.
 */
package com.solberia.productlist.views.activities;

import android.content.Context;
import android.os.Bundle;

import com.solberia.productlist.models.Product;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.models.SearchCategory;
import com.solberia.productlist.models.SortType;
import com.solberia.productlist.models.ViewType;

import java.util.List;

public interface ProductsListMainView {



    /**
     * isFirstTime false with page 1 makes the activity pulse the list as a fresh result set.
     */
    void showProducts(List<Product> products, boolean isFirstTime);

    void showPrimaryProgressBar();

    void showFooterProgressBar();

    void hideProgressBars();

    void showGetProductsErrorMessage();

    void showGetFiltersErrorMessage();

    void showNoProductsMessage();

    void showFilterIcon();

    void hideFilterIcon();

    void showFilterChooser(ProductFilters productFilters, String[] selectedAttributes);

    void setupSortTypeSelector(List<SortType> sortTypes, int selectedPosition);

    void resetList();

    void onViewTypeChange(ViewType viewType);

    void showCategories(List<SearchCategory> searchCategories);

    void onViewTitleChange(String title);

    Context getContext();

    /**
     * May return null when the launching intent carried no extras.
     */
    Bundle getExtras();

}
