/*
 * Shows a product's images in two linked ViewPagers built from the same intent paths: a full-size
 * background pager and a thumbnail strip. The thumbnail page is kept one below the background
 * page. Each pager's page-change listener moves the other pager to the matching page, and a tap in
 * the thumbnail adapter also drives the background pager. A tap reported by the background adapter
 * slides the thumbnail strip off or back on screen. Both adapters must be attached before the
 * starting pages are set from the intent's index.
 */
package com.solberia.activities;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.solberia.R;
import com.solberia.adapters.ImageGalleryAdapter;
import com.solberia.controller.listener.OnGalleryImageSelected;

/**
 * Gallery is formed with two viewpagers
 * backgroundViewPager sends its selected Image Index to thumbnailViewPager
 * thumbnailViewPager sends its selected Image Index to backgroundViewPager
 * <p/>
 * uses getIntExtra (defaultIndex) for setting Current pages to default image
 */
public class ImageGalleryActivity extends BaseActivity {
    //region Keys
    public static final String EXTRAKEY_IMAGESPATHS = "EXTRAKEY_IMAGESPATHS";
    public static final String EXTRAKEY_INITINDEX = "default_index";
    public static final String EXTRAKEY_PRODUCTID = "EXTRAKEY_PRODUCTID";
    //endregion

    //region Views
    private ViewPager backgroundViewPager, thumbnailViewPager;
    private ImageView closeBtn;
    //endregion

    //region Variables
    private int defaultIndex;
    private String[] urlList;
    //endregion
    private String productId;

    /**
     * Returns the id read from the intent, or null if none was sent or reading the extras threw.
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Left empty: the gallery loads nothing itself and shows only the paths passed in.
     */
    @Override
    public void makeApiRequests() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so getProductId already returns the intent value
        // while the base class sets up. If reading throws, the gallery falls back to a one-element
        // array holding null, starts at index 0, and productId stays null.
        try {
            urlList = getIntent().getStringArrayExtra(EXTRAKEY_IMAGESPATHS);
            defaultIndex = getIntent().getIntExtra(EXTRAKEY_INITINDEX, 0);
            productId = getIntent().getStringExtra(EXTRAKEY_PRODUCTID);
        } catch (Exception e) {
            urlList = new String[1];
            defaultIndex = 0;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        // setStatusBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(Color.parseColor("#AA000000"));

        backgroundViewPager = (ViewPager) findViewById(R.id.activityImageGallery_VP_background);
        thumbnailViewPager = (ViewPager) findViewById(R.id.activityImageGallery_VP_thumbnails);
        closeBtn = (ImageView) findViewById(R.id.activityImageGallery_iv_close);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backgroundViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void transformPage(View page, float position) {
                // Tilts each page by its offset from centre: the current page (0) stays flat, the
                // page to the right (1) turns -30 degrees, and the page to the left (-1) turns 30
                // degrees.
                page.setRotationY(-30f * position);
            }
        });

        // Converts 8 dp to pixels for the current screen, e.g. 16 px at density 2.0.
        int thumbnailMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        thumbnailViewPager.setPageMargin(thumbnailMargin);

        backgroundViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip one page behind: background page 5 moves the thumbnails to 4.
                // The thumbnail listener then adds one back and aims at page 5, which is already
                // selected.
                thumbnailViewPager.setCurrentItem(position - 1, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        thumbnailViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Inverse of the background listener: thumbnail page 4 moves the background to 5.
                backgroundViewPager.setCurrentItem(position + 1, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backgroundViewPager.setAdapter(new ImageGalleryAdapter(getSupportFragmentManager(), urlList, 0, new OnGalleryImageSelected() {
            @Override
            public void onImageSelected(final int index) {
                TranslateAnimation hideAnim;
                // Toggles the strip. When it is visible, it slides 500 px down, speeding up, and
                // is set GONE when the slide ends. Otherwise it slides up from 500 px below,
                // slowing down, and is set VISIBLE at the end. These TranslateAnimation values are
                // pixels, not dp.
                if (thumbnailViewPager.getVisibility() == View.VISIBLE) {
                    hideAnim = new TranslateAnimation(0, 0, 0, 500);
                    hideAnim.setInterpolator(new AccelerateInterpolator(1));
                    hideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            thumbnailViewPager.setVisibility(View.GONE);
                        }
                    });
                } else {
                    hideAnim = new TranslateAnimation(0, 0, 500, 0);
                    hideAnim.setInterpolator(new DecelerateInterpolator(1));
                    hideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            thumbnailViewPager.setVisibility(View.VISIBLE);
                        }
                    });

                }
                hideAnim.setDuration(300);
                thumbnailViewPager.startAnimation(hideAnim);

            }
        }
        ));
        thumbnailViewPager.setAdapter(new ImageGalleryAdapter(getSupportFragmentManager(), urlList, 1, new OnGalleryImageSelected() {
            @Override
            public void onImageSelected(int index) {
                // Passes a tapped thumbnail's index straight to the background pager; the
                // background listener then moves the strip one page lower.
                backgroundViewPager.setCurrentItem(index, true);
            }
        }));
        // Both jumps are instant and come after the adapters are set, since a ViewPager with no
        // adapter ignores setCurrentItem. With defaultIndex 3, the background opens on page 3 and
        // the strip on page 2.
        backgroundViewPager.setCurrentItem(defaultIndex, false);
        thumbnailViewPager.setCurrentItem(defaultIndex - 1, false);

    }

}
