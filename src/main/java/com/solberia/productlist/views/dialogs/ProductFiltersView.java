/*
 * The calls ProductFiltersPresenter makes on its dialog: progress display, showing loaded filters
 * and clearing filters.
 */
package com.solberia.productlist.views.dialogs;

import android.content.Context;

import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.presenters.ProductFiltersPresenter;

public interface ProductFiltersView {
    /**
     * Dialog already defines getContext, so ProductFiltersDialog meets this method with no extra
     * code.
     */
    Context getContext();

    void setPresenter(ProductFiltersPresenter presenter);

    void showProgressBar();

    void hideProgressBar();

    void showProductFilters(ProductFilters productFilters);

    void clearFilters(boolean mustNotifyUi);
}
