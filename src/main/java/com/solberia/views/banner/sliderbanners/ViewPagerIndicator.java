/*
 * Draws one dot per page of a ViewPager and lights the dot for the selected page. setViewPager
 * builds the dots and installs a page-change listener that recolours them on every selection. In
 * circular mode the adapter is taken to hold one extra item at each end, so the real pages are
 * items 1 to count-2. Landing on an end item triggers a delayed, unanimated jump to the matching
 * real page. The pager needs its adapter set before setViewPager runs.
 */
package com.solberia.views.banner.sliderbanners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solberia.R;
import com.solberia.xei.Utilities;

public class ViewPagerIndicator extends LinearLayout {

    private static final String TAG = ViewPagerIndicator.class.getSimpleName();

    private Context mContext;

    private ViewPager mViewPager;
    /**
     * Number of real pages, and so of dots: the adapter count, less the two end items in circular
     * mode.
     */
    private int mPagesCount;
    /**
     * Last selected pager item, kept as an adapter position rather than a dot index.
     */
    private int mCurrentPage;
    private boolean mViewPagerIsCircular;

    public ViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Call once per indicator: each call appends a new set of dots and never removes earlier ones.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mContext = viewPager.getContext();
        // Starts on the first real page: item 1 in circular mode, item 0 otherwise.
        viewPager.setCurrentItem(mViewPagerIsCircular ? 1 : 0);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);

        // Example: a circular adapter of 5 items gives 3 dots, for real pages at items 1, 2 and 3.
        if(mViewPagerIsCircular)
            mPagesCount = viewPager.getAdapter().getCount() - 2;
        else
            mPagesCount = viewPager.getAdapter().getCount();

        mCurrentPage = viewPager.getCurrentItem();

        for(int i = 0; i < mPagesCount; i++) {

            ImageView indicator = new ImageView(mContext);
            // Each dot is 7 dp wide, fills the indicator's height and has a 6 dp gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utilities.convertDpToPx(mContext, 7), LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(Utilities.convertDpToPx(mContext, 6), 0, 0, 0);
            indicator.setLayoutParams(params);
            indicator.setBackgroundResource(R.drawable.background_indicator_gallery);

            // mutate gives this dot its own drawable state, so setColor here does not recolour
            // other dots that share the background resource.
            GradientDrawable indicatorBackground = (GradientDrawable) indicator.getBackground().mutate();
            // In circular mode dot i stands for pager item i + 1, so item 1 lights dot 0; otherwise dot i stands for item i.
            if(i == mCurrentPage - (mViewPagerIsCircular ? 1 : 0))
                indicatorBackground.setColor(mContext.getResources().getColor(R.color.solberia_white_pure));
            else
                indicatorBackground.setColor(mContext.getResources().getColor(R.color.solberia_white_pure_30));

            addView(indicator);
        }

        // The listener closes over mPagesCount and mCurrentPage, and the dot views added above.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(final int pageNumber) {

                Log.i(TAG, "Currentage: " + mCurrentPage + ", newPageNo: " + pageNumber);
                if(mViewPagerIsCircular) {
                    // Swipe from the first real page onto the leading end item; with 3 real pages
                    // the pager moves to item 3 after 300 ms.
                    if(pageNumber == 0  && mCurrentPage == 1) {

                        mViewPager.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The jump has no animation, so the move from the end item to the
                                // real last page is not seen as a scroll.
                                mViewPager.setCurrentItem(mPagesCount, false);
                                mCurrentPage = mPagesCount;
                                Log.i(TAG, "update page to: " + mPagesCount);
                            }
                        }, 300);

                    } else if(pageNumber == mPagesCount + 1  && mCurrentPage == mPagesCount) {

                        // Mirror case: from the last real page onto the trailing item, for example
                        // item 4 of 5, the pager returns to item 1.
                        mViewPager.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mViewPager.setCurrentItem(1, false);
                                mCurrentPage = 1;
                                Log.i(TAG, "update page too: " + 1);
                            }
                        }, 300);

                    } else {

                        mCurrentPage = pageNumber;
                        Log.i(TAG, "update page tooo: " + pageNumber);
                    }
                } else {
                    mCurrentPage = pageNumber;
                }

                // In both wrap cases mCurrentPage still holds the old page at this point, so the
                // lit dot stays where it was until the delayed jump.
                for(int i = 0; i < mPagesCount; i++) {

                    GradientDrawable indicatorBackground = (GradientDrawable) getChildAt(i).getBackground();
                    if(i == mCurrentPage - (mViewPagerIsCircular ? 1 : 0))
                        indicatorBackground.setColor(mContext.getResources().getColor(R.color.solberia_white_pure));
                    else
                        indicatorBackground.setColor(mContext.getResources().getColor(R.color.solberia_white_pure_30));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Must be called before setViewPager, which reads the flag to pick the start item and the dot
     * count.
     */
    public void viewPagerIsCircular(boolean isCircular) {
        mViewPagerIsCircular = isCircular;
    }
}
