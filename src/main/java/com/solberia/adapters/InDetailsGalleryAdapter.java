/*
 * Supplies one detail-gallery page per BaseImagePath and passes each page its index and the item's
 * original image path; FragmentPagerAdapter keeps each fragment it has created attached while the
 * adapter lives.
 */
package com.solberia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solberia.fragment.InDetailGalleryFragment;
import com.solberia.models.BaseImagePath;

import java.util.ArrayList;

public class InDetailsGalleryAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseImagePath> imageItems;

    public InDetailsGalleryAdapter(FragmentManager fm, ArrayList<BaseImagePath> imageItems) {
        super(fm);
        this.imageItems = imageItems;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the original path reaches the fragment; the item's other paths are not passed.
        return InDetailGalleryFragment.getInstance(position, imageItems.get(position).getOriginal());
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }
}
