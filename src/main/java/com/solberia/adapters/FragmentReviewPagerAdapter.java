/*
 * Supplies one ReviewPageFragment per review source in a fragment pager, each titled with its
 * source's title. The constructor edits the given sources in place so that each source's
 * subsections begin with an entry holding the source title.
 */
package com.solberia.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solberia.fragment.ReviewPageFragment;
import com.solberia.models.ReviewSource;

import java.util.ArrayList;

public class FragmentReviewPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<ReviewSource> reviewSources;

    public FragmentReviewPagerAdapter(FragmentManager fm, Context context, ArrayList<ReviewSource> reviewSources) {
        super(fm);
        this.context = context;
        this.reviewSources = reviewSources;
        // Prepend each source's title as the first subsection
        for (ReviewSource reviewSource : reviewSources) {
            ReviewSource.Subsection titleSubsection = new ReviewSource.Subsection();
            titleSubsection.setText(reviewSource.getTitle());
            // Inserting at index 0 puts the title ahead of the existing subsections; building
            // another adapter over the same list inserts the title again.
            reviewSource.getSubsections().add(0, titleSubsection);
        }
    }

    @Override
    public int getCount() {
        return reviewSources.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Page numbers passed to the fragment start at 1, so position 0 becomes page 1; the
        // subsection list is passed through a raw ArrayList cast.
        return ReviewPageFragment.newInstance(position + 1, getPageTitle(position), (ArrayList) reviewSources.get(position).getSubsections());
    }

    @Override
    public String getPageTitle(int position) {
        return reviewSources.get(position).getTitle();
    }
}
