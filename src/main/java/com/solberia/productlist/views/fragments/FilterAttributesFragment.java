/*
 * The pane listing the values of the currently chosen filter, with a search box, an
 * only-existing-products switch and a clear button. The presenter is created in onCreate. onStart
 * attaches it and registers on EventBus, and onStop undoes both. showAttributes swaps the
 * adapter's data, shows or hides search by filter type and recomputes the grid span. Type 1
 * filters use a width-based grid; others use a single column. Configuration changes hide the list,
 * recompute the span and fade the list back in.
 */
package com.solberia.productlist.views.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.productlist.adapters.FilterAttributesAdapter;
import com.solberia.productlist.events.MustOnlyShowExistProducts;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.presenters.FilterAttributesPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterAttributesFragment extends Fragment implements FilterAttributesView {

    private static final String TAG = "FilterAttributesFragmen";
    private GridLayoutManager gridLayoutManager;
    private EditText searchInput;
    private SwitchCompat onlyShowExistsProductsCheckBox;
    private RecyclerView recyclerView;
    private FilterAttributesAdapter filterAttributesAdapter;
    private FilterAttributesPresenter presenter;
    private View rootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs before onCreateView, so the presenter exists when
        // setupViews computes the span.
        presenter = new FilterAttributesPresenter();
    }


    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
        // Registered only between onStart and onStop, so MustOnlyShowExistProducts events reach
        // the switch only while the views are live.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.productlist_fragment_filter_attributes, container, false);

        setupViews();

        return rootView;
    }

    /**
     * Order matters: setupAttributesList assigns recyclerView and the adapter, which the search
     * watcher later uses.
     */
    private void setupViews() {
        setupAttributesList();
        setupClearFiltersView();
        setupOnlyShowExistsProductCheckBox();
        setupSearchInput();
    }

    private void setupSearchInput() {
        searchInput = (EditText) rootView.findViewById(R.id.edit_text_search_filter_attributes);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, using the field's full current text.
                filterAttributesAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchInput.setTypeface(AppController.getInstance().iran);
    }

    private void setupOnlyShowExistsProductCheckBox() {
        onlyShowExistsProductsCheckBox = (SwitchCompat) rootView.findViewById(R.id.exists_product_filter_switch_compat);
        onlyShowExistsProductsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when setChecked changes the state from code, as in the EventBus
                // handler, so the presenter hears about both user and programmatic changes.
                presenter.onlyShowExistsProduct(isChecked);
            }
        });
    }

    private void setupAttributesList() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_filter_attributes);
        // Starts with an empty ProductFilter until showAttributes supplies real data.
        filterAttributesAdapter = new FilterAttributesAdapter(getContext(), new ProductFilter());
        // The list has not been laid out yet, so its width is 0. A type 1 filter would get 2
        // columns here.
        gridLayoutManager = new GridLayoutManager(getContext(), getSpanCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(filterAttributesAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setupClearFiltersView() {
        View btnClearFilterAttributes = rootView.findViewById(R.id.btn_clear_filter_attributes);
        btnClearFilterAttributes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter clears the selections, then every visible row is rebound to show
                // the cleared state.
                presenter.clearFilters();
                filterAttributesAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void showAttributes(ProductFilter productFilter) {

        filterAttributesAdapter.setProductFilterAttributes(productFilter);

        // Filters of type 3 get no search box; every other type shows it.
        if (productFilter.getType() == 3) {
            searchInput.setVisibility(View.GONE);
        } else {
            searchInput.setVisibility(View.VISIBLE);
        }
        // The new filter's type may differ, so the column count is recomputed.
        notifySpanCountMustChanged();


    }

    @Override
    public void clearSearchInput() {
        // Setting empty text fires onTextChanged, which calls filter("") on the adapter.
        searchInput.setText("");
    }

    /**
     * Returns 1 unless the presenter's filter type is 1. For type 1, the list width is divided by
     * the color item size: 1080 px / 120 px gives 9 columns. If the list has no width yet, it
     * returns 2.
     */
    private int getSpanCount() {
        int spanCount = 1;

        // attribute type 1 is laid out as a grid of color items filling the list width
        if (presenter != null && presenter.getFilterAttributeType() == 1) {
            int recyclerViewWidth = recyclerView.getWidth();
            if (recyclerViewWidth > 0) {
                int productFilterColorItemSize = getResources().getDimensionPixelSize(R.dimen.product_filter_color_size);
                spanCount = recyclerViewWidth / productFilterColorItemSize;
            } else {
                spanCount = 2;
            }
        }

        return spanCount;
    }


    /**
     * The log shows the value computed now. The posted Runnable computes it again after pending
     * layout work, when getWidth is more likely to return the measured width.
     */
    private void notifySpanCountMustChanged() {
        Log.i(TAG, "notifySpanCountMustChanged: spanCount=> " + getSpanCount());

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                gridLayoutManager.setSpanCount(getSpanCount());
            }
        });
    }


    /**
     * Hides the list and sets a span from the current width right away. After 500 ms, once the new
     * width should be in place, it recomputes the span and fades the list back in.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged called");

        recyclerView.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifySpanCountMustChanged();

                AnimationSet alphaAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                // Sets a 300 ms fade that keeps its end state after it finishes.
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                recyclerView.startAnimation(alphaAnimation);

            }
        }, 500);

        notifySpanCountMustChanged();

        super.onConfigurationChanged(newConfig);
    }


    /**
     * Runs on the main thread and ignores the event's contents. Checking the switch reaches the
     * presenter through the change listener, but only if the switch was unchecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlyShowExistProductsFilterValueChanged(MustOnlyShowExistProducts MustOnlyShowExistProducts) {
        onlyShowExistsProductsCheckBox.setChecked(true);
    }
}
