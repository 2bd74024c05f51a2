/*
 * Loads the main menu from the web service when a view attaches and passes the category groups to
 * that view. attachView stores the view, builds the request with the view's context and sends it
 * immediately. The response callback reads the stored field, so calling detachView before the
 * reply arrives stops delivery. getViewTitle also depends on the attached view for its fallback
 * text.
 */
package com.solberia.product_categories.presenter;

import android.app.Activity;

import com.solberia.R;
import com.solberia.models.DTOCategoryWithSubCategory;
import com.solberia.product_categories.view.ProductCategoriesView;
import com.solberia.productlist.presenters.Presenter;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;

public class ProductCategoriesPresenter implements Presenter<ProductCategoriesView> {
    private ProductCategoriesView view;

    /**
     * No value is assigned to this field in this class, so getViewTitle takes its fallback branch
     * unless the field is set some other way.
     */
    private String viewTitle;

    @Override
    public void attachView(final ProductCategoriesView view) {
        this.view = view;


        // The view's context is cast to Activity, so the attached view must live in an Activity.
        // Any other context throws ClassCastException here.
        GApiRequest webTask =
                WebApi.makeGetMainMenuRequest((Activity) view.getContext(), new GApiRequest.GWebListener<ArrayList<DTOCategoryWithSubCategory>>() {
                    @Override
                    public void onResponce(ArrayList<DTOCategoryWithSubCategory> _List) {

                        // This reads the field, not the captured view parameter, so the response
                        // is not delivered after detachView.
                        if (ProductCategoriesPresenter.this.view != null) {
                            ProductCategoriesPresenter.this.view.showCategories(_List);
                        }

                    }

                    @Override
                    public void onError(String _Exc) {
                    }
                });
        // The request goes out on every attachView, so attaching again starts another request.
        webTask.send();
    }

    @Override
    public void detachView() {
        // Clearing the field is what the response callback checks. getViewTitle's fallback needs
        // an attached view and throws NullPointerException after this.
        view = null;
    }

    /**
     * Returns the stored title if there is one. Otherwise it returns the product_list string
     * resource, which needs a non-null view for its context.
     */
    public String getViewTitle() {
        if(viewTitle != null) {
            return viewTitle;
        } else {
            return view.getContext().getString(R.string.product_list);
        }
    }
}
