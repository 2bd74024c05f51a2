/*
 * Builds a category landing screen that fills several sections from separate network requests: a
 * slider of banners, an expandable list of subcategories, shortcut banners, two advertisement
 * banners, rows of latest and popular products, and a row of recommended items. onCreate reads the
 * launch extras, binds every view and creates empty lists and adapters. The render methods later
 * fill those lists and reveal each section with a fade-in, and each one runs only from its own
 * request callback in makeApiRequests. A scroll listener records whether the shortcut banners are
 * on screen, and hearShake reads that flag so a phone shake refreshes those banners only while
 * they are visible. onResume and onPause start and stop the shake detector.
 */
package com.solberia.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.adapters.BannerSliderAdapter;
import com.solberia.adapters.CategoriesExpandableViewAdapter;
import com.solberia.adapters.HorizontalRecyclerAdapter;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.models.DTOBanner;
import com.solberia.models.DTOCategory;
import com.solberia.models.ElasticProductFilter;
import com.solberia.models.ElasticProductFilter._source;
import com.solberia.models.ElasticProductFilter.hitsObject;
import com.solberia.models.ElasticTopList;
import com.solberia.models.ProductsCategory;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.utilities.Util;
import com.solberia.views.banner.shortcutbanners.Config;
import com.solberia.views.banner.shortcutbanners.OnBannerClickListener;
import com.solberia.views.banner.shortcutbanners.ShakeDetector;
import com.solberia.views.banner.shortcutbanners.ShortcutBannersView;
import com.solberia.views.banner.shortcutbanners.model.Banner;
import com.solberia.views.banner.sliderbanners.ViewPagerIndicator;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.analytics.emarsys.recommended.EmarsysRecommendManager;
import com.solberia.xei.analytics.emarsys.recommended.RecommendCompletionHandler;
import com.solberia.xei.analytics.emarsys.shopitems.Item;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;
import com.solberia.xei.webservice.WebApiRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity for one category, identified by the categoryId extra, that also listens for shakes
 * through ShakeDetector.Listener.
 */
public class MainCategoryActivity extends BaseActivity implements ShakeDetector.Listener {

    public static final String TAG = MainCategoryActivity.class.getSimpleName();

    /**
     * Set by the scroll listener in onCreate on every scroll change, and read by hearShake, which
     * ignores shakes while the shortcut banners are scrolled out of view.
     */
    private boolean mShortcutBannersViewIsVisible;

    public String getCategoryTitle() {
        return title;
    }

    /**
     * Taken from the categoryTitle extra; shown in the toolbar and used as the last part of the
     * recommendation category path.
     */
    private String title;
    /**
     * Taken from the main_category extra; used only as the first part of the recommendation
     * category path.
     */
    private String mainCategory;

    /**
     * Id of this category, sent with the banner, shortcut and top-list requests; makeApiRequests
     * parses it as an int for the top-list request.
     */
    private String categoryId;
    private String queryString;
    private ViewPager mBannerViewPager;
    private ViewPagerIndicator mBannerIndicator;
    private BannerSliderAdapter mBannerSliderAdapter;
    private RelativeLayout mSliderBannerContainer;
    /**
     * Backing list for the slider adapter; renderSliderBanners empties and refills this same list
     * object rather than replacing it.
     */
    private ArrayList<DTOBanner> mSliderBanners;
    private CardView mCategoryCardView;
    private TextView mCategoryLabelView;
    private ExpandableListView categoriesExpandableView;
    /**
     * One ProductsCategory per category returned by the category request; group and child clicks
     * read it by position, so it must stay in step with the adapter.
     */
    private ArrayList<ProductsCategory> categoriesList;
    private CategoriesExpandableViewAdapter categoriesExpandableViewAdapter;
    private ShortcutBannersView mShortcutBannersView;
    /**
     * Last non-null nested banner list from the shortcut request, kept alongside what was passed
     * to the view.
     */
    private ArrayList<ArrayList<Banner>> mShortcutBanners;
    private NetworkImageView adsBanner1;
    private NetworkImageView adsBanner2;
    /**
     * Banner kind codes used only inside the ad banner click listener; BANNER_TYPE_ADS makes the
     * listener read from randomAdsBannersList.
     */
    private final static int BANNER_TYPE_SQUARE = 0;
    private final static int BANNER_TYPE_ADS = 1;
    /**
     * Up to two ads picked by renderAdvertisementBanners; index 0 backs adsBanner1 and index 1
     * backs adsBanner2.
     */
    private List<DTOBanner> randomAdsBannersList = new ArrayList<>();
    private RecyclerView latestProductsRecyclerView;
    private RelativeLayout mSolberiaLatestFrame;
    private HorizontalRecyclerAdapter latestProductsAdapter;
    private List<hitsObject> latestProductsList = new ArrayList<>();
    /**
     * Query path opened by the see-more link of the latest products row.
     */
    private static final String LATEST_PRODUCTS_QUERY_STRING = "Status-2/PageSize-16/SortBy-1/";
    /**
     * Query path opened by the see-more link of the popular products row.
     */
    private static final String POPULAR_PRODUCTS_QUERY_STRING = "Status-2/SortBy-7/";
    private RecyclerView popularProductsRecyclerView;
    private RelativeLayout mPopularProductsFrame;
    private HorizontalRecyclerAdapter popularProductsAdapter;
    private List<hitsObject> popularProductsList = new ArrayList<>();
    /**
     * Container that receives the recommendation row inflated in createEmarsysList.
     */
    private LinearLayout parentLayoutDynamicList;

    private SensorManager mSensorManager;
    private ShakeDetector mShakeDetector;

    /**
     * Sets up views and empty adapters; nothing is shown until the requests in makeApiRequests
     * answer and their render methods run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the four launch extras: categoryId and QueryStringValue drive the requests, while
        // categoryTitle and main_category feed the title and the recommendation path.
        Intent startingIntent = getIntent();
        categoryId = startingIntent.getStringExtra("categoryId");
        queryString = startingIntent.getStringExtra("QueryStringValue");
        title = startingIntent.getStringExtra("categoryTitle");
        mainCategory = startingIntent.getStringExtra("main_category");
        super.onCreate(savedInstanceState);
        setContentViewWithSideNav(R.layout.activity_category, false);
        toolbarAction("");
        solberiaIC.setVisibility(View.GONE);
        activityTitle.setVisibility(View.VISIBLE);
        activityTitle.setText(title);

        // Loads the login preferences into the inherited prefs field.
        prefs = getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);

        final ScrollView scrollview = (ScrollView) findViewById(R.id.activityCategory_sv_scrollview);
        // setVerticalScrollbarPosition exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            scrollview.setVerticalScrollbarPosition(
                    ScrollView.SCROLLBAR_POSITION_LEFT);
        }

        final Toolbar appBar = (Toolbar) findViewById(R.id.toolbarHomeActionbar_t_toolbar);
        // Elevation of 4dp converted to pixels once, so the scroll listener does not recompute it
        // on every scroll.
        final float appBarElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics());
        // Runs on every scroll of the main scroll view: it raises the toolbar with a shadow once
        // the content has moved and flattens it at the top, then records whether the shortcut
        // banners are in view.
        scrollview.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // View.setElevation is available only from API 21, so on older devices the
                        // toolbar shadow is left unchanged.
                        if(android.os.Build.VERSION.SDK_INT >= 21) {
                            int scrollY = scrollview.getScrollY();
                            if (scrollY != 0) {
                                appBar.setElevation(appBarElevation);
                            } else {
                                appBar.setElevation(0);
                            }
                        }
                        // getLocalVisibleRect returns true when any part of the shortcut banners
                        // view is visible; the result is stored for hearShake.
                        Rect scrollBounds = new Rect();
                        scrollview.getHitRect(scrollBounds);
                        mShortcutBannersViewIsVisible = mShortcutBannersView
                                .getLocalVisibleRect(scrollBounds);
                    }
                });


        //slider banners
        mSliderBannerContainer = (RelativeLayout) findViewById(R.id.activityCategory_rl_sliderContainer);
        // Slider height is half the screen width (8/16); for a 1080px-wide display the container
        // becomes 540px high.
        mSliderBannerContainer.getLayoutParams().height = Util.getDisplayWidth(this) * 8 / 16;
        mBannerViewPager = (ViewPager) findViewById(R.id.activityCategory_vp_banner);
        mBannerIndicator = (ViewPagerIndicator) findViewById(R.id.activityCategory_vpi_bannerIndicator);
        mSliderBanners = new ArrayList<>();
        mBannerSliderAdapter = new BannerSliderAdapter(getSupportFragmentManager(), mSliderBanners);
        mBannerViewPager.setAdapter(mBannerSliderAdapter);
        // Sets the indicator to circular mode, which matters for how positions map to banners in
        // onSliderBannerClicked.
        mBannerIndicator.viewPagerIsCircular(true);

        //category items
        mCategoryLabelView = (TextView) findViewById(R.id.activityCategory_tv_categoryLabel);
        mCategoryCardView = (CardView) findViewById(R.id.activityCategory_cv_card);
        categoriesExpandableView = (ExpandableListView)  findViewById(R.id.activityCategory_elv_categoriesExpandableView);
        categoriesList = new ArrayList<>();
        // The adapter takes both the list view and categoriesList, which renderCategories fills
        // later before calling refresh.
        categoriesExpandableViewAdapter = new CategoriesExpandableViewAdapter(this, categoriesExpandableView, categoriesList);
        categoriesExpandableView.setAdapter(categoriesExpandableViewAdapter);
        categoriesExpandableView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(
                    final ExpandableListView parent,
                    final View v,
                    final int groupPosition,
                    final long id) {
                // A group with no main page of its own opens the product list for that category.
                // Returning false leaves the click unconsumed, so the list still does its default
                // group click handling, such as expanding the group.
                if (!categoriesList.get(groupPosition).getSelf().getHasMainPage()) {
                    Intent intent = ProductsListActivity.
                            getIntent(categoriesList.get(groupPosition).getSelf().getUrlCode(), MainCategoryActivity.this, categoriesList.get(groupPosition).getSelf().getTitle());
                    startActivity(intent);
                }
                return false;
            }
        });

        categoriesExpandableView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(
                    final ExpandableListView parent,
                    final View v,
                    final int groupPosition,
                    final int childPosition,
                    final long id) {
                // A child with a main page opens another instance of this activity for that
                // subcategory. Otherwise it opens its product list, using the same rule as group
                // clicks.
                DTOCategory item = categoriesList.get(groupPosition).getSubCategories().get(childPosition);
                if (item.getHasMainPage()) {
                    Intent intent = new Intent(MainCategoryActivity.this, MainCategoryActivity.class);
                    // Only the id and query-string extras are set here; the values are turned into
                    // strings with empty-string concatenation.
                    intent.putExtra("categoryId", ""+item.getId());
                    intent.putExtra("QueryStringValue", ""+item.getQueryStringValue());
                    startActivity(intent);
                }
                else {
                    Intent intent = ProductsListActivity.
                            getIntent(item.getUrlCode(),MainCategoryActivity.this, item.getTitle());
                    startActivity(intent);
                }
                return false;
            }
        });

        // Shared click handler for both ad images: the view id picks the index into
        // randomAdsBannersList, 0 for adsBanner1 and 1 for adsBanner2.
        View.OnClickListener onBannerClicked = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 marks an unknown view; with no matching id the link fields stay null and
                // goFromBanner receives nulls.
                int bannerType = -1;
                int bannerIndex = -1;
                switch (view.getId()){
                    case R.id.activityCategory_niv_adsBanner1: bannerType = BANNER_TYPE_ADS; bannerIndex = 0; break;
                    case R.id.activityCategory_niv_adsBanner2: bannerType = BANNER_TYPE_ADS; bannerIndex = 1; break;
                }
                String linkType = null;
                String linkValue = null;
                String title = null;
                switch (bannerType){
                    case BANNER_TYPE_ADS: {
                        linkType = randomAdsBannersList.get(bannerIndex).getLinkType();
                        linkValue = randomAdsBannersList.get(bannerIndex).getLinkValue();
                        title = randomAdsBannersList.get(bannerIndex).getTitle();
                        break;
                    }
                }

                // Hands the chosen banner's link type, value and title to
                // MainActivity.goFromBanner, which decides where to navigate.
                MainActivity.goFromBanner(MainCategoryActivity.this, linkType, linkValue, title);
            }
        };

        mShortcutBannersView = (ShortcutBannersView) findViewById(R.id.activityCategory_shortcutBannersView_shortcuts);
        Config config;
        // Any null along the config chain throws NullPointerException, which is caught so the view
        // falls back to a default Config.
        try{
            config = ApiInformationKeeper.getInstance().getApiInformation().getConfig().getShortcutBannersConfig();
        }catch (NullPointerException e){
            config = new Config();
        }
        // Row counts for phone and tablet layouts come from the config; this must run before
        // setBanners is called in renderShortcutBanners.
        mShortcutBannersView.setup(config.getMobileRows(),config.getTabletRows());

        /** get sensor manager **/
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        /** create an instance of shake detector class **/
        mShakeDetector = new ShakeDetector(this);

        // Each ad image is a third of the screen width tall, for example 360px on a 1080px-wide
        // display.
        adsBanner1 = (NetworkImageView) findViewById(R.id.activityCategory_niv_adsBanner1);
        adsBanner1.getLayoutParams().height = Util.getDisplayWidth(this)/3;
        TextView seeMoreLatestProducts = (TextView) findViewById(R.id.activityCategory_b_seeMoreLatestProducts);
        seeMoreLatestProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full product list for this category using the latest-products query
                // path and the localized "new products" title.
                Intent intent = ProductsListActivity.getIntent(MainCategoryActivity.this, categoryId, LATEST_PRODUCTS_QUERY_STRING, getResources().getString(R.string.new_products));
                startActivity(intent);
            }
        });
        adsBanner2 = (NetworkImageView) findViewById(R.id.activityCategory_niv_adsBanner2);
        adsBanner2.getLayoutParams().height = Util.getDisplayWidth(this)/3;
        adsBanner1.setOnClickListener(onBannerClicked);
        adsBanner2.setOnClickListener(onBannerClicked);
        mSolberiaLatestFrame = (RelativeLayout) findViewById(R.id.activityCategory_rl_LatestProductsFrame);
        latestProductsRecyclerView = (RecyclerView) findViewById(R.id.activityCategory_rv_LatestProducts);
        // Horizontal rows with fixed size; the data and adapter arrive in renderAllTopLists.
        latestProductsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        latestProductsRecyclerView.setLayoutManager(layoutManager);
        latestProductsList = new ArrayList<>();
        mPopularProductsFrame = (RelativeLayout) findViewById(R.id.activityCategory_rl_popularProductsFrame);
        popularProductsRecyclerView = (RecyclerView) findViewById(R.id.activityCategory_rv_popularProducts);
        popularProductsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        popularProductsRecyclerView.setLayoutManager(layoutManager2);
        popularProductsList = new ArrayList<>();

        TextView seeMorePopularProducts = (TextView) findViewById(R.id.activityCategory_b_seeMorepopularProducts);
        seeMorePopularProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the latest row, using the popular query path and title.
                Intent intent = ProductsListActivity.getIntent(MainCategoryActivity.this, categoryId, POPULAR_PRODUCTS_QUERY_STRING, getResources().getString(R.string.popular_products));
                startActivity(intent);
            }
        });

        parentLayoutDynamicList = (LinearLayout) findViewById(R.id.parentLayoutDynamicList);
        // Starts the recommendation request right away instead of in makeApiRequests.
        createEmarsysList();

    }

    /**
     * Requests recommended items for the path mainCategory + ">" + title and, when enough come
     * back, inflates a suggestion row into parentLayoutDynamicList.
     */
    private void createEmarsysList(){
        EmarsysRecommendManager emarsysRecommendManager = new EmarsysRecommendManager();
        emarsysRecommendManager.sendCategoryRecommend(null, mainCategory + ">" + title, new RecommendCompletionHandler() {
            @Override
            public void onRecommendedRequestComplete(List<Item> items) {
                // Fewer than three items, or none, means no row is added at all.
                if(items == null || items.size() < 3)
                    return;

                // The row is inflated with no parent and then added to the container; its "see
                // more" link is hidden because there is no target for it.
                final View dynamicListView = getLayoutInflater().inflate(R.layout.activity_main_dynamic_list, null);
                TextView dynamicListLabel = (TextView) dynamicListView.findViewById(R.id.activityMain_dynamicListLabel);
                TextView dynamicListSeeMore = (TextView) dynamicListView.findViewById(R.id.activityMain_dynamicListSeeMore);
                dynamicListSeeMore.setVisibility(View.GONE);
                dynamicListLabel.setText(getString(R.string.our_suggestion));
                RecyclerView dynamicListRecyclerView = (RecyclerView) dynamicListView.findViewById(R.id.activityMain_dynamicListRecyclerView);
                dynamicListRecyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(MainCategoryActivity.this, LinearLayoutManager.HORIZONTAL, false);
                dynamicListRecyclerView.setLayoutManager(layoutManager1);
                parentLayoutDynamicList.addView(dynamicListView);

                // Items are converted to product hits, reversed, and then scrolled to the last
                // position. This puts the first recommended item in view at the end of the row,
                // which matches how the top lists are shown.
                List<hitsObject> emarsysItemsList = canvertEmarsysModelToListModel(items);
                Collections.reverse(emarsysItemsList);
                HorizontalRecyclerAdapter adapter = new HorizontalRecyclerAdapter(emarsysItemsList, 5);
                dynamicListRecyclerView.setAdapter(adapter);
                dynamicListRecyclerView.scrollToPosition(emarsysItemsList.size() - 1);
                dynamicListView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps recommendation items onto the product-hit model that HorizontalRecyclerAdapter shows. A
     * null input gives an empty list, and null entries are skipped.
     */
    private List<hitsObject> canvertEmarsysModelToListModel(List<com.solberia.xei.analytics.emarsys.shopitems.Item> emarsysItems) {
        if (emarsysItems == null)
            return new ArrayList<>();

        List<hitsObject> emarsysItemsList = new ArrayList<>();
        ElasticProductFilter elasticProductFilter = new ElasticProductFilter();
        for (com.solberia.xei.analytics.emarsys.shopitems.Item i : emarsysItems) {
            if (i != null){

                // hitsObject and _source are inner classes, so they are created through one shared
                // ElasticProductFilter instance.
                hitsObject object = elasticProductFilter.new hitsObject();
                _source source = elasticProductFilter.new _source();
                source.setFaTitle(i.getTitle());
                // When the original image URL has a "/Original/" segment, that segment is replaced
                // with "/220/"; otherwise the item's own image URL is used.
                if (i.getOriginalImage().contains("/Original/")) {
                        source.setImagePath(
                                i.getOriginalImage().replace("/Original/", "/220/")
                        );
                    } else {
                        source.setImagePath(i.getImage());
                }
                // The item ID must be a decimal integer string, or parseInt throws
                // NumberFormatException and the conversion stops.
                source.setId(Integer.parseInt(i.getItemID()));
                // Price is multiplied by ten and truncated to a long; for example, 12.5 becomes
                // 125.
                source.setMinPrice((long) (i.getPrice()*10.0));
                object.set_source(source);
                emarsysItemsList.add(object);
            }
        }
        return emarsysItemsList;
    }

    /**
     * Calls onResumeWithNavSide and loadData in place of super.onResume, and the annotation
     * silences lint about the missing super call. The shake detector starts only after that.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onResume() {
        onResumeWithNavSide();
        loadData();
        //for shake
        if (mShakeDetector != null)
            mShakeDetector.start(mSensorManager);
    }

    @Override
    public void onPause() {
        super.onPause();
        /** stop detecting **/
        if (mShakeDetector != null)
            mShakeDetector.stop();
    }

    /**
     * Pager positions are one ahead of list indices here, so position 1 reads mSliderBanners index
     * 0. The click is followed by navigation and then an analytics event with the banner title.
     */
    public void onSliderBannerClicked(int position){
        final String linkType = mSliderBanners.get(position - 1).getLinkType();
        final String linkValue = mSliderBanners.get(position - 1).getLinkValue();
        final String linkTitle = mSliderBanners.get(position - 1).getTitle();
        MainActivity.goFromBanner(this, linkType, linkValue, linkTitle);
        UserEventLoggerImpl.getInstance().hitBannersClicked(
                "Main Category Activity", "SLIDER BANNER", mSliderBanners.get(position - 1).getTitle()
        );
    }

    /**
     * Fills the slider from the banner response. An empty or null response skips the slider but
     * still calls showLayout, so the screen does not wait on it.
     */
    private void renderSliderBanners(ArrayList<DTOBanner> sliderBanner) {

        if (sliderBanner == null || sliderBanner.size() == 0){
            showLayout();
            return;
        }
        // Defaults to three slides. A non-empty server count replaces that default and is capped
        // at the number of banners, so "5" with 4 banners gives 4. A parse failure is printed and
        // leaves the default.
        int sliderCount = 3;
        String count;
        try {
            count = ApiInformationKeeper.getInstance().getApiInformation().getSliderCount();

            if (count != null && !count.equalsIgnoreCase("")) {
                sliderCount = Integer.parseInt(count);
                sliderCount = (sliderCount > sliderBanner.size()) ? sliderBanner.size() : sliderCount;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empties the list in place and refills it with randomly chosen banners, keeping the same
        // list object that was given to the adapter in onCreate.
        mSliderBanners.removeAll(mSliderBanners);
        mSliderBanners.addAll(Util.getRandomBanners(sliderBanner, sliderCount));
        mBannerSliderAdapter.notifyDataSetChanged();
        // Binds the indicator to the pager again after the data change so it matches the new slide
        // count.
        mBannerIndicator.setViewPager(mBannerViewPager);

        mSliderBannerContainer.setVisibility(View.VISIBLE);
        mSliderBannerContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        showLayout();
    }

    /**
     * Adds one ProductsCategory per returned category and resizes the list to show every group
     * without scrolling inside the outer ScrollView. A null or empty response leaves the card
     * hidden.
     */
    private void renderCategories(ArrayList<DTOCategory> categories) {

        if (categories == null || categories.isEmpty())
            return;
        for (int i = 0 ; i < categories.size(); i++) {
            // Entries are appended, not replaced, so another successful response adds to the
            // existing groups.
            categoriesList.add(new ProductsCategory(categories.get(i), null));
        }
        categoriesExpandableViewAdapter.refresh(true);
        ViewGroup.LayoutParams param = categoriesExpandableView.getLayoutParams();
        // Height in dp is 48 per row plus 0.7 per divider, truncated. For 5 categories this is 240
        // + 2.8 = 242.8, which becomes 242dp before conversion to pixels.
        int cardHeight = (int) (categories.size()*48 + (categories.size()-1)*0.7);
        param.height = Utilities.convertDpToPx(this, cardHeight);
        mCategoryCardView.setVisibility(View.VISIBLE);
        mCategoryCardView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        mCategoryLabelView.setVisibility(View.VISIBLE);
        mCategoryLabelView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }

    /**
     * Passes the nested banner rows to the view and sends clicks to goFromBanner with the banner's
     * link query, logging an analytics event each time.
     */
    private void renderShortcutBanners(ArrayList<ArrayList<Banner>> shortcutBanners) {

        mShortcutBannersView.setBanners(shortcutBanners);
        mShortcutBannersView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClicked(CardView clickedView, Banner banner) {
                // Clicks that deliver a null banner are ignored.
                if (banner != null) {
                    MainActivity.goFromBanner(MainCategoryActivity.this, banner.getLinkType(), banner.getLinkQuery(), banner.getTitle());
                    UserEventLoggerImpl.getInstance().hitBannersClicked(
                            "Main Category Activity", "SHORTCUT BANNER", banner.getTitle()
                    );
                }
            }
        });

        showLayout();
    }

    /**
     * Response index 1 fills the latest row and index 0 fills the popular row. A null response
     * does nothing, and each row appears only when its entry is non-null.
     */
    private void renderAllTopLists(ElasticTopList data) {
        if (data == null)
            return;
        if (data.getResponses().get(1) != null) {
            List<hitsObject> latestProductList = data.getResponses().get(1).getHits().getHits();
            // Clears the field list in place and copies the hits in reverse order. Scrolling to
            // the last position then shows the first hit, so hits A, B, C are stored as C, B, A
            // with A in view.
            latestProductsList.removeAll(latestProductsList);
            for (int i = latestProductList.size() - 1 ; i >= 0 ; i--) {
                latestProductsList.add(latestProductList.get(i));
            }
            // A new adapter is created on every response rather than refreshing the old one.
            latestProductsAdapter = new HorizontalRecyclerAdapter(latestProductsList, 1);
            latestProductsRecyclerView.setAdapter(latestProductsAdapter);
            latestProductsRecyclerView.scrollToPosition(latestProductsList.size()-1);
            mSolberiaLatestFrame.setVisibility(View.VISIBLE);
            mSolberiaLatestFrame.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
        if (data.getResponses().get(0) != null) {
            // The local popularProductsList shadows the field, so this.popularProductsList is used
            // for the stored copy.
            List<hitsObject> popularProductsList = data.getResponses().get(0).getHits().getHits();
            this.popularProductsList.removeAll(this.popularProductsList);
            for (int i = popularProductsList.size() - 1 ; i >= 0 ; i--) {
                this.popularProductsList.add(popularProductsList.get(i));
            }
            popularProductsAdapter = new HorizontalRecyclerAdapter(this.popularProductsList, 2);
            popularProductsRecyclerView.setAdapter(popularProductsAdapter);
            popularProductsRecyclerView.scrollToPosition(this.popularProductsList.size() - 1);
            mPopularProductsFrame.setVisibility(View.VISIBLE);
            mPopularProductsFrame.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
    }

    /**
     * Picks up to two random ads. The first fills adsBanner1 and the second adsBanner2, and an
     * image with no banner behind it is hidden so a tap can never index past the list.
     */
    private void renderAdvertisementBanners(ArrayList<DTOBanner> AdvertisementBanner){
        randomAdsBannersList = com.solberia.utilities.Util.getRandomBanners(AdvertisementBanner, 2);
        if(randomAdsBannersList.size() > 0){
            // Images load through Volley's NetworkImageView with the shared memory-cached image
            // loader.
            adsBanner1.setImageUrl(randomAdsBannersList.get(0).getBannerPathMobile(),VolleyHelper.getImageLoaderWithMemoryCache());
            adsBanner1.setVisibility(View.VISIBLE);
        }else {
            adsBanner1.setVisibility(View.GONE);
        }
        if(randomAdsBannersList.size()>1){
            adsBanner2.setImageUrl(randomAdsBannersList.get(1).getBannerPathMobile(), VolleyHelper.getImageLoaderWithMemoryCache());
            adsBanner2.setVisibility(View.VISIBLE);
        }else {
            adsBanner2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds five independent requests (slider banners, categories, shortcut banners, top lists,
     * ad banners) and adds each to the load list. Each callback renders only its own section, so
     * the sections can fill in any order.
     */
    @Override
    public void makeApiRequests() {
        // The slider request is given getParent() as its context, while the other requests pass
        // this.
        WebApiRequest sliderBannersRequest = WebApi.makeGetBannersRequest(getParent(), "Slider", categoryId,
                new GApiRequest.GWebListener<ArrayList<DTOBanner>>() {
                    @Override
                    public void onResponce(ArrayList<DTOBanner> sliderBanner) {
                            renderSliderBanners(sliderBanner);
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                });
        addWebApiRequestToLoadList(sliderBannersRequest);

        // Categories are looked up by the QueryStringValue extra rather than by categoryId.
        WebApiRequest CategoriesRequest = WebApi.makeGetCategoryByPathRequest(queryString,
                new GApiRequest.GWebListener<ArrayList<DTOCategory>>() {
                    @Override
                    public void onResponce(ArrayList<DTOCategory> d) {
                        renderCategories(d);
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                });
        addWebApiRequestToLoadList(CategoriesRequest);

        WebApiRequest getShortcutBanners = WebApi.makeGetShortcutBannersRequest(this, categoryId, Utilities.getIpAddress(),
                new GApiRequest.GWebListener<ArrayList<ArrayList<Banner>>>() {
                    @Override
                    public void onResponce(ArrayList<ArrayList<Banner>> banners) {
                        // A null banner list hides the shortcut section, as an error does;
                        // otherwise it is stored and rendered.
                        if (banners != null) {
                            mShortcutBanners = banners;
                            renderShortcutBanners(banners);
                        }else {
                            mShortcutBannersView.setVisibility(View.GONE);
                            Log.e(TAG, "There is no any Shortcut banner...");
                        }
                    }

                    @Override
                    public void onError(String errorDescription) {
                        mShortcutBannersView.setVisibility(View.GONE);
                        Log.e(TAG, "cannot get Shortcut banners from the network!");
                    }
                });

        addWebApiRequestToLoadList(getShortcutBanners);

        // categoryId must parse as an int here, or NumberFormatException is thrown while the
        // requests are being built.
        WebApiRequest getAllTopLists = WebApi.makeGetAllTopListsRequest(this, Integer.parseInt(categoryId),
                new GApiRequest.GWebListener<ElasticTopList>() {
                    @Override
                    public void onResponce(ElasticTopList data) {
                        renderAllTopLists(data);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
        addWebApiRequestToLoadList(getAllTopLists);

        WebApiRequest getAdvertisementBanners = WebApi.makeGetBannersRequest(this, "Advertisement", categoryId,
                new GApiRequest.GWebListener<ArrayList<DTOBanner>>() {
                    @Override
                    public void onResponce(ArrayList<DTOBanner> banners) {
                        renderAdvertisementBanners(banners);
                    }

                    @Override
                    public void onError(String errorDescription) {

                    }
                });
        addWebApiRequestToLoadList(getAdvertisementBanners);
    }

    @Override
    public void hearShake() {
        if (mShortcutBannersView != null && mShortcutBannersViewIsVisible) {
            Utilities.vibrate(100);
            mShortcutBannersView.refresh();
            UserEventLoggerImpl.getInstance().hitShake("Main Category Activity");
        }
    }
}
