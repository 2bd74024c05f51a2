/*
 * The pane listing filter titles. A click sends the chosen ProductFilter to the presenter and
 * highlights the row. The dialog supplies the presenter through setPresenter, which attaches it at
 * once. onStart and onStop attach or detach only when a presenter is set. showTitles installs a
 * new adapter built from the titles and the current ProductFilters.
 */
package com.solberia.productlist.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.productlist.adapters.FilterTitlesAdapter;
import com.solberia.productlist.models.FilterTitle;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.presenters.FilterTitlesPresenter;

import java.util.ArrayList;
import java.util.List;

public class FilterTitlesFragment extends Fragment implements FilterTitlesView, FilterTitlesAdapter.FilterTitleViewHolder.OnTitleClickListener {

    private RecyclerView recyclerView;
    private FilterTitlesAdapter filterTitlesAdapter;
    private FilterTitlesPresenter presenter;


    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.productlist_fragment_filter_titles, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void showTitles(List<FilterTitle> filterTitles, ProductFilters productFilters) {

        // A new adapter each time, so a selected position set on the previous adapter is not
        // carried over.
        filterTitlesAdapter = new FilterTitlesAdapter(getContext(), filterTitles, productFilters, this);
        recyclerView.setAdapter(filterTitlesAdapter);
    }


    @Override
    public void setPresenter(FilterTitlesPresenter presenter) {
        this.presenter = presenter;
        // Attaches right away, because the fragment may have started before the dialog handed over
        // the presenter; in that case onStart skipped the attach.
        this.presenter.attachView(this);
    }

    /**
     * Halts any scroll in progress, then rebinds every title row so each one reflects the changed
     * attribute checks.
     */
    @Override
    public void onAttributesCheckedChange() {
        recyclerView.stopScroll();
        filterTitlesAdapter.notifyDataSetChanged();
    }


    private void setupViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_filter_titles);
        // An empty adapter stands in until showTitles provides real titles.
        filterTitlesAdapter = new FilterTitlesAdapter(getContext(), new ArrayList<FilterTitle>(), new ProductFilters(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(filterTitlesAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * presenter must already be set. The selection is stored and the whole list redrawn so the
     * highlight moves to the clicked row.
     */
    @Override
    public void onClick(int position, ProductFilter productFilter) {
        presenter.onSelectedProductFilterChanged(productFilter);
        if (null != filterTitlesAdapter) {
            filterTitlesAdapter.setSelectedItemPosition(position);
            filterTitlesAdapter.notifyDataSetChanged();
        }
    }
}
