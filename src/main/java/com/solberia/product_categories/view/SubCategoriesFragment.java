/*
 * newInstance stores a copy of the subcategory list and the main category name in the fragment
 * arguments. onCreate reads them back and builds the presenter once, so the presenter outlives
 * each view created later. The presenter is attached in onViewCreated, after onCreateView has
 * found the grid and empty view, and detached in onDestroyView. When the view is rebuilt, the same
 * presenter is attached again. showSubCategories sets a new adapter on the grid and switches the
 * empty view on or off.
 */
package com.solberia.product_categories.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.models.DTOCategory;
import com.solberia.product_categories.adapter.SubCategoriesAdapter;
import com.solberia.product_categories.presenter.SubCategoriesPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ProductCategoriesActivity: the subcategories of a main category in a grid.
 */
public class SubCategoriesFragment extends Fragment implements SubCategoriesView {

    /**
     * Number of columns in the subcategory grid.
     */
    private static final int GRID_SPAN_COUNT = 3;

    private SubCategoriesPresenter presenter;
    private RecyclerView recyclerView;
    private View emptyView;
    private String mainCategory;

    /**
     * Empty public constructor, which the framework uses to recreate the fragment; arguments are
     * passed only through newInstance.
     */
    public SubCategoriesFragment() {
    }

    public static SubCategoriesFragment newInstance(List<DTOCategory> categories, String mainCategory) {
        SubCategoriesFragment fragment = new SubCategoriesFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle stores only that type; a null list is stored
        // as an empty one.
        args.putParcelableArrayList(EXTRA_KEY, categories != null ? new ArrayList<>(categories) : new ArrayList<DTOCategory>());
        args.putString(EXTRA_MAIN_CATEGORY, mainCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<DTOCategory> categories = null;
        if (getArguments() != null) {
            categories = getArguments().getParcelableArrayList(EXTRA_KEY);
            mainCategory = getArguments().getString(EXTRA_MAIN_CATEGORY);
        }
        // A missing arguments bundle or list becomes an empty list, so the presenter is never
        // given null.
        presenter = new SubCategoriesPresenter(categories != null ? categories : new ArrayList<DTOCategory>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_categories, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragmentSubCategories_rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), GRID_SPAN_COUNT));
        emptyView = view.findViewById(R.id.fragmentSubCategories_tv_empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching here, after onCreateView has set recyclerView and emptyView, means
        // showSubCategories can use them.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view goes keeps the presenter from reaching views that are being
        // destroyed.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showSubCategories(List<DTOCategory> categories) {
        // A new adapter is built on each call, and it receives the main category name saved from
        // the arguments.
        recyclerView.setAdapter(new SubCategoriesAdapter(getContext(), categories, mainCategory));
        // categories must not be null here; the empty view shows only when the list has no items.
        emptyView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
