/*
 * Builds the list of filter titles shown beside the filter attributes and keeps each filter's
 * count of selected attributes. setProductFilters numbers the filters by position and hands the
 * titles and filters to the view. Selecting a title posts a SelectedFilterTitleChangedEvent.
 * Checked-state changes arrive as FilterAttributesCheckedChangeEvent while the presenter is
 * attached and registered on the default EventBus.
 */
package com.solberia.productlist.presenters;

import com.solberia.productlist.events.FilterAttributesCheckedChangeEvent;
import com.solberia.productlist.events.SelectedFilterTitleChangedEvent;
import com.solberia.productlist.models.FilterTitle;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.views.fragments.FilterTitlesView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterTitlesPresenter implements Presenter<FilterTitlesView> {

    private ProductFilters productFilters;
    private FilterTitlesView filterTitlesView;

    public FilterTitlesPresenter() {
        productFilters = new ProductFilters();
    }

    public void setProductFilters(ProductFilters productFilters) {
        this.productFilters = productFilters;

        final List<FilterTitle> filterTitles = new ArrayList<>();

        for (int i = 0; i < productFilters.size(); i++) {
            // Ids equal list positions, including for type 5 filters, so title ids still point at
            // the matching filter: types [1, 5, 3] give titles with ids 0 and 2.
            productFilters.get(i).setId(i);
            // Filters of type 5 get no title
            if (productFilters.get(i).getType() != 5) {
                FilterTitle filterTitle = new FilterTitle();
                filterTitle.setId(i);
                filterTitle.setTitle(productFilters.get(i).getTitle());
                filterTitles.add(filterTitle);
            }
        }

        // Without an attached view the titles are built and discarded, and attaching later does
        // not show them until setProductFilters is called again.
        if (this.filterTitlesView != null) filterTitlesView.showTitles(filterTitles, productFilters);
    }

    @Override
    public void attachView(FilterTitlesView view) {
        this.filterTitlesView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        this.filterTitlesView = null;
        EventBus.getDefault().unregister(this);
    }

    public void onSelectedProductFilterChanged(ProductFilter productFilter) {
        SelectedFilterTitleChangedEvent eventSelectedFilterChanged = new SelectedFilterTitleChangedEvent();
        eventSelectedFilterChanged.setProductFilter(productFilter);
        EventBus.getDefault().post(eventSelectedFilterChanged);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttributeCheckedChangeListener(FilterAttributesCheckedChangeEvent event) {
        // The lookup relies on the position ids set in setProductFilters.
        ProductFilter productFilter = productFilters.findFilterById(event.getFilterId());
        int currentSelectedFilterAttributesCount = productFilter.getSelectedAttributesCount();
        if (event.isAddOperation()) {
            // Each event moves the count by exactly one, so it stays correct only if every check
            // and uncheck posts one event.
            productFilter.setSelectedAttributesCount(currentSelectedFilterAttributesCount + 1);
        } else {
            productFilter.setSelectedAttributesCount(currentSelectedFilterAttributesCount - 1);
        }

        if (filterTitlesView != null) filterTitlesView.onAttributesCheckedChange();
    }
}
