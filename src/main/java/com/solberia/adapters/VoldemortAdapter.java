package com.solberia.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Fragment pager adapter whose pages are all rebuilt on notifyDataSetChanged: every page reports
 * POSITION_NONE, so the pager drops its fragments and asks getItem again for the new data.
 */
public abstract class VoldemortAdapter extends FragmentStatePagerAdapter {

    public VoldemortAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
