/*
 * Tracks the filter currently chosen on the filter screen and lets its view clear or inspect that
 * filter's attributes. While attached, it is registered on the default EventBus, so each
 * SelectedFilterTitleChangedEvent swaps in the new filter and redraws the view. Detaching
 * unregisters it, so events arrive only between attachView and detachView. Toggling the in-stock
 * option is not handled here; it is posted as an event for other subscribers.
 */
package com.solberia.productlist.presenters;

import com.solberia.productlist.events.SelectedFilterTitleChangedEvent;
import com.solberia.productlist.events.ShowExistsProductValueChangedEvent;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.models.ProductFilterAttribute;
import com.solberia.productlist.models.filters.ProductPriceRangeAttribute;
import com.solberia.productlist.views.fragments.FilterAttributesView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterAttributesPresenter implements Presenter<FilterAttributesView> {

    private FilterAttributesView view;
    private ProductFilter productFilter;
    private boolean onlyExistingProductsValue;

    public FilterAttributesPresenter() {
        onlyExistingProductsValue = false;
        // Starts with an empty filter so getFilterAttributeType and clearFilters have something to
        // read before the first selection event.
        productFilter = new ProductFilter();
    }

    @Override
    public void attachView(FilterAttributesView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        view.clearSearchInput();
        this.view = null;
        EventBus.getDefault().unregister(this);
    }

    public void clearFilters() {
        // Type 3 filters hold price range attributes whose price type is reset too
        if (productFilter.getType() == 3) {
            for (int j = 0; j < productFilter.getProductFilterAttributes().size(); j++) {
                // The cast assumes every attribute of a type 3 filter is a price range attribute;
                // any other kind throws ClassCastException.
                ProductPriceRangeAttribute priceRangeAttribute = (ProductPriceRangeAttribute) productFilter.getProductFilterAttributes().get(j);
                priceRangeAttribute.setPriceType(0);
            }
        }
        for (int i = 0; i < productFilter.getProductFilterAttributes().size(); i++) {
            ((ProductFilterAttribute) productFilter.getProductFilterAttributes().get(i)).setChecked(false, productFilter.getId());
        }
    }

    public void onlyShowExistsProduct(boolean onlyShowExistingProducts) {
        ShowExistsProductValueChangedEvent showExistsProductValueChangedEvent = new ShowExistsProductValueChangedEvent();
        showExistsProductValueChangedEvent.setOnlyShowExistingProducts(onlyShowExistingProducts);
        // ProductFiltersPresenter subscribes to this event and stores the flag in its
        // ProductFilters.
        EventBus.getDefault().post(showExistsProductValueChangedEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedFilterChangedListener(SelectedFilterTitleChangedEvent event) {
        productFilter = event.getProductFilter();
        view.showAttributes(event.getProductFilter());
        view.clearSearchInput();
    }

    public int getFilterAttributeType() {
        return this.productFilter.getType();
    }
}
