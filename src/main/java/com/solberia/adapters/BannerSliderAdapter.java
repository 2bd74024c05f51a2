/*
 * Pages banner images for a looping slider by adding one extra page at each end: a copy of the
 * last banner before the first and a copy of the first after the last.
 */
package com.solberia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solberia.fragment.SliderFragment;
import com.solberia.models.DTOBanner;

import java.util.ArrayList;

public class BannerSliderAdapter extends VoldemortAdapter {
    private ArrayList<DTOBanner> mBanners;

    public BannerSliderAdapter(FragmentManager fm, ArrayList<DTOBanner> sliderBanners) {
        super(fm);
        mBanners = sliderBanners;
    }

    @Override
    public Fragment getItem(int position) {
        String imageUrl = null;
        try {
            // Example with 3 banners (5 pages): page 0 shows banner 2, pages 1-3 show banners 0-2,
            // and page 4 shows banner 0. If a lookup throws, imageUrl stays null and a fragment is
            // still returned.
            if (position == 0)
                imageUrl = mBanners.get(mBanners.size() - 1).getBannerPathMobile();
            else if (position == mBanners.size() + 1)
                imageUrl = mBanners.get(0).getBannerPathMobile();
            else
                imageUrl = mBanners.get(position - 1).getBannerPathMobile();
        } catch (Exception e) {

        }
        return SliderFragment.newInstance(position, imageUrl);
    }

    @Override
    public int getCount() {
        // Two extra pages for the copies at each end.
        return mBanners.size() + 2;
    }
}
