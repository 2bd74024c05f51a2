/*
 * Shows a product's review sources as swipeable tabs, one page per source. onCreate reads the
 * parcelable list from the intent, drops sources that carry a blank subsection, reverses the
 * order, hands the list to the pager adapter and binds the tab strip to the pager. Each tab then
 * gets a custom text view titled from its source, and the last tab is selected before showLayout
 * reveals the screen.
 */
package com.solberia.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.adapters.FragmentReviewPagerAdapter;
import com.solberia.models.ReviewSource;
import com.solberia.xei.Utilities;

import java.util.ArrayList;
import java.util.Collections;

public class ProductReviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_DEBUG = ProductReviewActivity.class.getSimpleName();
    public static final String EXTRA_REVIEW_SOURCE_LIST = "EXTRA_REVIEW_SOURCE_LIST";

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ImageButton mCloseButton;

    private ArrayList<ReviewSource> reviewSourcesList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithSideNav(R.layout.activity_product_review, false);
        Utilities.hitScreen("Product Review Screen");
        // The side drawer is locked shut so it cannot be swiped open here.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        reviewSourcesList = getIntent().getParcelableArrayListExtra(EXTRA_REVIEW_SOURCE_LIST);

        if (reviewSourcesList != null) {
            // Remove unused tab
            for (int i = 0; i < reviewSourcesList.size(); i++) {
                for (ReviewSource.Subsection subsection : reviewSourcesList.get(i).getSubsections()) {

                    // A source is removed as soon as any one of its subsections has both text and
                    // image present but blank after trimming; a null text or image does not count
                    // as blank. After a removal i steps back so the entry that slid into slot i is
                    // checked next, and break stops scanning the removed source.
                    if (subsection.getText() != null && subsection.getText().trim().equals("")
                            && subsection.getImage() != null && subsection.getImage().trim().equals("")) {
                        reviewSourcesList.remove(i);
                        i--;
                        break;
                    }
                }
            }

            // Reverse List
            Collections.reverse(reviewSourcesList);
        } else {
            // A missing extra becomes an empty list, so the tab loop below runs zero times.
            reviewSourcesList = new ArrayList<ReviewSource>();
        }

        mCloseButton = (ImageButton) findViewById(R.id.back_button);
        mViewPager = (ViewPager) findViewById(R.id.activity_product_review_viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.activity_product_review_sliding_tabs);

        mCloseButton.setOnClickListener(this);

        mViewPager.setAdapter(new FragmentReviewPagerAdapter(getSupportFragmentManager(), this, reviewSourcesList));
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < reviewSourcesList.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.review_custom_tab, null);

            // Falls back to the fixed default label when the title is null (the
            // NullPointerException from trim is swallowed) or trims to empty.
            String tabTitle = "توضیحات";
            try {
                tabTitle = reviewSourcesList.get(i).getTitle().trim();
            } catch (NullPointerException exception) {
                // Ignore
            }

            tv.setText(tabTitle.equals("") ? "توضیحات" : tabTitle);
            // Tabs are looked up by list index, relying on setupWithViewPager having filled the
            // strip from the adapter.
            mTabLayout.getTabAt(i).setCustomView(tv);
        }

        // Set Last Tab
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!reviewSourcesList.isEmpty()) {
                // Because the list was reversed, the last tab holds the source that came first in
                // the intent: sources A, B, C become C, B, A, and index 2 selects A.
                mViewPager.setCurrentItem(reviewSourcesList.size() - 1);
                mTabLayout.getTabAt(reviewSourcesList.size() - 1).select();
            }
            showLayout();
        } else {
            // Below Lollipop the selection and showLayout are deferred to a later pass of the UI
            // thread's message queue through the tab strip's post.
            mTabLayout.post(new Runnable() {
                @Override public void run() {
                    if (!reviewSourcesList.isEmpty()) {
                        mViewPager.setCurrentItem(reviewSourcesList.size() - 1);
                        mTabLayout.getTabAt(reviewSourcesList.size() - 1).select();
                    }
                    showLayout();
                }
            });
        }

    }

    @Override public void onClick (View view) {
        int id = view.getId();
        if (id == R.id.back_button) {
            onBackPressed();
        } else {
            Log.e(TAG_DEBUG, "Invalid Id");
        }
    }
}
