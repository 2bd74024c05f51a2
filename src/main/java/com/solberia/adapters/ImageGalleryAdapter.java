/*
 * Supplies the pages of a ViewPager gallery, one per image URL, where the page fragment class and
 * page width both depend on the gallery type passed to the constructor. A background gallery shows
 * one full-width page at a time, and a thumbnail gallery shows three narrower pages side by side.
 * Each page fragment gets its position, its URL and the shared selection listener.
 */
package com.solberia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solberia.controller.listener.OnGalleryImageSelected;
import com.solberia.fragment.ImageGalleryPagerFragment;
import com.solberia.fragment.ImageGalleryPagerFragment2;

public class ImageGalleryAdapter extends FragmentStatePagerAdapter {

    public static final int GALLERYTYPE_BACKGROUND = 0;
    public static final int GALLERYTYPE_THUMBNAIL = 1;

    private String[] urls;
    private int galleryType;
    private OnGalleryImageSelected selectListener;

    public ImageGalleryAdapter(FragmentManager fm, String[] imageUrls, int type, OnGalleryImageSelected listener) {
        super(fm);
        urls = imageUrls;
        galleryType = type;
        selectListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Only GALLERYTYPE_BACKGROUND gets the first fragment class, and any other type value gets
        // ImageGalleryPagerFragment2.
        if (galleryType == GALLERYTYPE_BACKGROUND) {
            return ImageGalleryPagerFragment.getInstance(position, urls[position], selectListener);
        } else {
            return ImageGalleryPagerFragment2.getInstance(position, urls[position], selectListener);
        }
    }

    @Override
    public int getCount() {
        // The page count follows the array passed in, so urls must not be null.
        return urls.length;
    }

    @Override
    public float getPageWidth(int position) {
        switch (galleryType) {
            case GALLERYTYPE_BACKGROUND:
                return 1;
            case GALLERYTYPE_THUMBNAIL:
                // A width of a third of the pager lets three thumbnails fit in view at once.
                return .3333f;
        }
        return 0;
    }
}
