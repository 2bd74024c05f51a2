/*
 * Holds a fixed list of subcategories and hands it to the view as soon as the view attaches. It
 * makes no network call. The list given to the constructor is the one shown, and detachView only
 * drops the view.
 */
package com.solberia.product_categories.presenter;

import com.solberia.models.DTOCategory;
import com.solberia.product_categories.view.SubCategoriesView;
import com.solberia.productlist.presenters.Presenter;

import java.util.ArrayList;
import java.util.List;

public class SubCategoriesPresenter implements Presenter<SubCategoriesView> {
    private SubCategoriesView view;
    private List<DTOCategory> categories = new ArrayList<DTOCategory>();

    public SubCategoriesPresenter(List<DTOCategory> categories) {
        this.categories = categories;
    }

    @Override
    public void attachView(SubCategoriesView view) {
        this.view = view;
        // The list is pushed synchronously during attach, so the view must be ready to render when
        // it calls attachView.
        this.view.showSubCategories(this.categories);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
