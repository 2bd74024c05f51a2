/*
 * getIntent stores a category id under one extra key. onCreate reads it back, finds the views,
 * hides the title and attaches a presenter, which is detached again in onDestroy. Results come
 * back through showCategories. It hides the progress view, shows the title, and then shows either
 * the empty view or the tabs and pager built from the list. After that it moves the pager to the
 * tab whose category id matches the one from the intent.
 */
package com.solberia.product_categories.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.models.DTOCategoryWithSubCategory;
import com.solberia.product_categories.adapter.ViewPagerAdapter;
import com.solberia.product_categories.presenter.ProductCategoriesPresenter;

import java.util.List;

/**
 * All main categories as tabs, each page listing that category's subcategories. The tab of the
 * category passed to getIntent is opened first; 0 opens the first tab.
 */
public class ProductCategoriesActivity extends BaseActivity implements ProductCategoriesView {

    /**
     * Key shared by getIntent, which writes the id, and onCreate, which reads it.
     */
    private static final String EXTRA_CATEGORY_ID = "categoryId";

    private ProductCategoriesPresenter presenter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View progressView;
    private TextView emptyView;
    private int selectedCategoryId;

    public static Intent getIntent(Context context, int categoryId) {
        Intent intent = new Intent(context, ProductCategoriesActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_categories);
        toolbarAction("AllCategories");

        // Falls back to 0 when the extra is missing; unless some category has id 0, the loop in
        // showCategories then finds no match and the pager stays on its first page.
        selectedCategoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, 0);
        tabLayout = (TabLayout) findViewById(R.id.activityProductCategories_tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.activityProductCategories_vp_pager);
        progressView = findViewById(R.id.activityProductCategories_pb_progress);
        emptyView = (TextView) findViewById(R.id.activityProductCategories_tv_empty);

        // The title stays hidden while loading; showCategories shows it again when results arrive.
        hideTitle();
        presenter = new ProductCategoriesPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showCategories(List<DTOCategoryWithSubCategory> categories) {
        // A result that arrives while the activity is finishing is dropped without touching the
        // views.
        if (isFinishing())
            return;
        // Progress is hidden and the title shown for every result that is not dropped, including
        // an empty one.
        progressView.setVisibility(View.GONE);
        showTitle();
        // For a null or empty list only the empty view is made visible; no adapter is set.
        if (categories == null || categories.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), categories));
        // Called after setAdapter so that the tabs are built from the pages the adapter now holds.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);

        // Picks the first category whose id matches and skips entries with no category. For
        // example, ids 5, 9, 12 with selectedCategoryId 9 open page 1. With no match the pager
        // stays on page 0.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategory() != null && categories.get(i).getCategory().getId() == selectedCategoryId) {
                // false jumps straight to the page without the smooth scroll animation.
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showTitle() {
        // activityTitle is checked for null before use, so both title methods do nothing when it
        // is absent.
        if (activityTitle != null)
            activityTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTitle() {
        if (activityTitle != null)
            activityTitle.setVisibility(View.GONE);
    }
}
