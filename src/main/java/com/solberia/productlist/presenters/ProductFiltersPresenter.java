/*
 * Owns the full set of product filters behind the filter dialog, restores checked attributes from
 * earlier query strings and turns the current selection into a path-style query string. Filters
 * may arrive at construction or later through ProductFiltersReceivedEvent, which also hides the
 * progress bar; both paths re-mark attributes using the stored query strings. Registration on the
 * default EventBus lasts from attachView to detachView, and detaching also unchecks every
 * attribute in the shared filter set.
 */
package com.solberia.productlist.presenters;

import android.util.Log;

import com.solberia.productlist.events.OnCategoryFilterAttributeSelectedEvent;
import com.solberia.productlist.events.ProductFiltersReceivedEvent;
import com.solberia.productlist.events.ShowExistsProductValueChangedEvent;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.models.ProductFilterAttribute;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.models.filters.ProductPriceRangeAttribute;
import com.solberia.productlist.views.dialogs.ProductFiltersView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFiltersPresenter implements Presenter<ProductFiltersView> {

    private ProductFiltersView productFiltersView;

    private ProductFilters productFilters;
    private String[] queryStrings;

    public ProductFiltersPresenter(ProductFilters productFilters, String[] queryStrings) {
        this.productFilters = new ProductFilters();
        this.productFilters = productFilters;
        this.queryStrings = queryStrings;
    }

    @Override
    public void attachView(ProductFiltersView view) {
        EventBus.getDefault().register(this);
        this.productFiltersView = view;
        productFiltersView.showProductFilters(productFilters);
        // An empty set means the filters are still loading, so the progress bar stays until
        // ProductFiltersReceivedEvent arrives.
        if (productFilters.size() > 0) {
            productFiltersView.hideProgressBar();
        }

        // Attributes matching the saved query strings are marked checked after the view has been
        // given the filters.
        if (productFilters != null && queryStrings != null)
            productFilters.setCheckedFilterAttributes(queryStrings);
    }

    @Override
    public void detachView() {
        productFilters.clearAllSelectedAttributes();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Joins the query string of every checked attribute, each followed by a slash, behind a
     * leading slash: checked attributes a and b give /a/b/, and nothing checked gives a single /.
     */
    public String buildQueryString() {
        StringBuilder queryString = new StringBuilder("");
        if (productFilters.size() > 0) {
            for (int i = 0; i < productFilters.size(); i++) {
                // A checked attribute of a type 2 filter is posted as its own event and yields an empty query
                if (productFilters.get(i).getType() == 2) {
                    // The first checked attribute found here wins, and anything already appended
                    // from earlier filters is dropped with the rest.
                    for (int k = 0; k < ((ProductFilter) productFilters.get(i)).getProductFilterAttributes().size(); k++) {
                        if (((ProductFilterAttribute) ((ProductFilter) productFilters.get(i)).getProductFilterAttributes().get(k)).isChecked()) {
                            OnCategoryFilterAttributeSelectedEvent onCategoryFilterAttributeSelectedEvent = new OnCategoryFilterAttributeSelectedEvent();
                            onCategoryFilterAttributeSelectedEvent.setCategoryAttributeQueryString(((ProductFilterAttribute) ((ProductFilter) productFilters.get(i)).getProductFilterAttributes().get(k)).getQueryString());
                            onCategoryFilterAttributeSelectedEvent.setCategoryTitle(((ProductFilterAttribute) ((ProductFilter) productFilters.get(i)).getProductFilterAttributes().get(k)).getFaTitle());
                            EventBus.getDefault().post(onCategoryFilterAttributeSelectedEvent);
                            // Returning early skips the log call and the leading slash, so callers
                            // see an empty string rather than /.
                            return "";
                        }
                    }
                }
                for (int j = 0; j < ((ProductFilter) productFilters.get(i)).getProductFilterAttributes().size(); j++) {
                    ProductFilterAttribute filterAttribute = (ProductFilterAttribute) ((ProductFilter) productFilters.get(i)).getProductFilterAttributes().get(j);
                    if (filterAttribute.isChecked()) {
                        // Non-price filters append every checked attribute unconditionally.
                        if (productFilters.get(i).getType() != 3) {
                            queryString.append(filterAttribute.getQueryString());
                            queryString.append("/");
                        } else {
                            ProductPriceRangeAttribute productPriceRangeAttribute = (ProductPriceRangeAttribute) ((ProductFilter) productFilters.get(i)).getProductFilterAttributes().get(j);
                            // A price range attribute counts only when its value is above zero, so
                            // a checked range with value 0 adds nothing.
                            if (productPriceRangeAttribute.getValue() > 0) {
                                queryString.append(productPriceRangeAttribute.getQueryString() + "/");
                            }
                        }
                    }
                }
            }

        }
        Log.d("BBBB", "buildQueryString() returned: " + queryString.toString());
        return "/" + queryString.toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductFilterReceived(ProductFiltersReceivedEvent event) {
        // Events that arrive with no view set are ignored, leaving the old filters and query
        // strings in place.
        if (productFiltersView != null) {
            this.queryStrings = event.getQueryStrings();
            this.productFilters = event.getProductFilters();
            productFiltersView.showProductFilters(productFilters);
            productFiltersView.hideProgressBar();

            if (productFilters != null && queryStrings != null)
                productFilters.setCheckedFilterAttributes(queryStrings);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlyShowExistsProductValueChanged(ShowExistsProductValueChangedEvent event) {
        // The flag comes from FilterAttributesPresenter.onlyShowExistsProduct and is stored on the
        // current filter set without rebuilding the query.
        productFilters.setOnlyShowExistsProductValue(event.isOnlyShowExistsProducts());
    }
}
