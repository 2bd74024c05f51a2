/*
 * Shows the categories, each with its subcategories, in a list. Each resume sets the container
 * height and starts loading. loadContent queues a categories request whose listener holds this
 * activity. The static showCategoriesFor is the way code outside the class reaches the private
 * showCategories, which binds an adapter to the list and then reveals the content.
 */
package com.solberia.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.solberia.R;
import com.solberia.models.DTOCategoryWithSubCategory;

import java.util.ArrayList;

import unnamed.CategoriesLoadListener;
import unnamed.CategoryListAdapter;
import unnamed.ScreenTracker;
import unnamed.RequestHelper;

public class AllCategoriesActivity extends BaseActivity {

    private static final String TAG = AllCategoriesActivity.class.getSimpleName();
    private ListView categoryList;

    /**
     * The raw ArrayList is passed on as a typed list without a check, so the compiler does not
     * verify that its elements are DTOCategoryWithSubCategory.
     */
    public static void showCategoriesFor(AllCategoriesActivity allCategoriesActivity, ArrayList result) {
        allCategoriesActivity.showCategories(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_all_categories, false);
        setScreenName("AllCategories");

        categoryList = (ListView) findViewById(R.id.category_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The height is set again on every resume, before loading starts.
        setContainerHeight();
        startLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenTracker.onScreenPaused(TAG);
    }

    @Override
    public void loadContent() {
        addToRequestQueue(RequestHelper.getCategoriesRequest(this, new CategoriesLoadListener(this)));
    }

    /**
     * Set listView with categories.
     */
    private void showCategories(ArrayList<DTOCategoryWithSubCategory> categories) {
        // A null result leaves the list empty and skips showContent, so the content view is never
        // revealed for it.
        if (categories != null) {
            CategoryListAdapter categoryAdapter = new CategoryListAdapter(this, categories);
            categoryList.setAdapter(categoryAdapter);
            showContent();
        }
    }
}
