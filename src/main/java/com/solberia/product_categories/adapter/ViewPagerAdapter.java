/*
 * Builds one SubCategoriesFragment page per category group and supplies each page's tab title.
 * Position i maps to categories.get(i) in getItem, getCount and getPageTitle alike. A group whose
 * category is null gets an empty title in both the fragment argument and the tab.
 */
package com.solberia.product_categories.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solberia.models.DTOCategoryWithSubCategory;
import com.solberia.product_categories.view.SubCategoriesFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds the caller's list reference after construction, so page count and content follow that
     * list.
     */
    List<DTOCategoryWithSubCategory> categories = new ArrayList<DTOCategoryWithSubCategory>();

    public ViewPagerAdapter(FragmentManager fm, List<DTOCategoryWithSubCategory> categories) {
        super(fm);
        this.categories = categories;

    }

    @Override
    public Fragment getItem(int position) {
        // A null category is not an error. The page is still built, with "" as its main category,
        // so its rows pass an empty name on.
        if(categories.get(position).getCategory() == null) {
            return SubCategoriesFragment.newInstance(categories.get(position).getSubCategory(), "");
        } else {
            return SubCategoriesFragment.newInstance(categories.get(position).getSubCategory(), categories.get(position).getCategory().getTitle());
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(categories.get(position).getCategory() == null) {
            // Matches the "" fallback in getItem, so the tab label and the fragment's main
            // category stay consistent.
            return "";
        }
        return categories.get(position).getCategory().getTitle();
    }
}
