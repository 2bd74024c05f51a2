/*
 * Runs the shopping home screen. It lays out slider, shortcut and advertisement banners, category
 * chips, a countdown-backed offers strip, product rows and config-driven rows, and fills each one
 * from an asynchronous web request whose callback calls the matching render method. onCreate wires
 * views, adapters and listeners, sends the recommendation request and adds the config-defined
 * rows. makeApiRequests queues the main requests, and onResume fetches the offers again and
 * restarts the shake detector. Banner impressions gathered while scrolling and when the slider is
 * filled build up in events and are sent and cleared in onStop. Banner clicks are reported through
 * SNTrackerHelper and routed by the static goFromBanner.
 */
package com.solberia.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.solberia.R;
import com.solberia.adapters.BannerSliderAdapter;
import com.solberia.adapters.HorizontalRecyclerAdapter;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.app.DynamicList;
import com.solberia.models.DTOBanner;
import com.solberia.models.DTOCategoryWithSubCategory;
import com.solberia.models.DTOCollection;
import com.solberia.models.DTOIncredibleOffer;
import com.solberia.models.ElasticProductFilter;
import com.solberia.models.ElasticTopList;
import com.solberia.models.SnTrackerEventModel;
import com.solberia.models.User;
import com.solberia.product_categories.view.ProductCategoriesActivity;
import com.solberia.productlist.api.ProductsWebApiHelper;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.utilities.Util;
import com.solberia.views.banner.roulettewheelselection.EvaluatedCandidate;
import com.solberia.views.banner.roulettewheelselection.RouletteWheelSelection;
import com.solberia.views.banner.shortcutbanners.Config;
import com.solberia.views.banner.shortcutbanners.OnBannerClickListener;
import com.solberia.views.banner.shortcutbanners.ShakeDetector;
import com.solberia.views.banner.shortcutbanners.ShortcutBannersView;
import com.solberia.views.banner.shortcutbanners.model.Banner;
import com.solberia.views.banner.sliderbanners.ViewPagerIndicator;
import com.solberia.views.chips.ChipType;
import com.solberia.views.chips.ChipViewModel;
import com.solberia.views.chips.ChipsView;
import com.solberia.webservice.ElasticFilterRequest;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiRequest.GWebListener;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.analytics.batch.BatchHelper;
import com.solberia.xei.analytics.emarsys.recommended.EmarsysRecommendManager;
import com.solberia.xei.analytics.emarsys.recommended.RecommendListCompletionHandler;
import com.solberia.xei.analytics.emarsys.shopitems.Item;
import com.solberia.xei.analytics.snowplow.SnowplowHelper;
import com.solberia.xei.analytics.sntracker.SNTrackerHelper;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;
import com.solberia.xei.webservice.WebApiRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Implements ShakeDetector.Listener so that hearShake is called by the detector that onResume
 * starts and onPause stops. Shake handling depends on mShortcutBannersViewIsVisible, which only
 * the scroll listener updates.
 */
public class MainActivity extends BaseActivity implements ShakeDetector.Listener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Static, so one value is shared by every instance of the activity and outlives any single one
     * of them.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    private RelativeLayout mSliderBannerContainer;
    private RelativeLayout mSolberiaLatestFrame;
    private RelativeLayout mPopularProductsFrame;
    private RelativeLayout mExclusiveFrame;
    private RelativeLayout incredibleOffersSegment;
    private ViewPager mBannerViewPager;
    private ChipsView mProductCategoriesChipsView;
    private LinearLayout parentLayoutDynamicList;
    private ViewPagerIndicator mBannerIndicator;
    private BannerSliderAdapter mBannerSliderAdapter;

    private HorizontalRecyclerAdapter latestProductsAdapter;
    private HorizontalRecyclerAdapter popularProductsAdapter;
    private HorizontalRecyclerAdapter exclusiveAdapter;
    private HorizontalRecyclerAdapter incrediblelistAdapter;

    private RecyclerView incredibleList;
    private RecyclerView solberiaRecommendationRecyclerView;
    private RecyclerView exclusiveRecyclerView;
    private RecyclerView popularProductsRecyclerView;

    private ImageView adsBanner1;
    private ImageView adsBanner2;
    private ImageView adsBanner3;

    /**
     * Backing list for the exclusive row. renderExclusiveProducts clears and refills this same
     * instance, then hands it to a new adapter.
     */
    private ArrayList<DTOCollection.HitsChildren> hitsChildList = new ArrayList<>();

    /**
     * Created empty in onCreate. renderAllTopLists refills both lists in reverse server order.
     */
    private List<ElasticProductFilter.hitsObject> popularProductsList;
    private List<ElasticProductFilter.hitsObject> latestProductsList;

    /**
     * Given to incrediblelistAdapter in onCreate. renderIncredibbleOffers changes it in place and
     * then notifies that adapter, so this list object must not be replaced.
     */
    private List<DTOIncredibleOffer> dTOIncredibleOffers;
    /**
     * Index 0, 1 and 2 feed adsBanner1, adsBanner2 and adsBanner3. It stays null until the
     * Advertisement response arrives, and the scroll and click handlers read it by those fixed
     * indexes.
     */
    private List<DTOBanner> randomAdsBannersList;

    /**
     * Search paths handed to ProductsListActivity.getIntent by the see-more buttons of the latest
     * and popular rows.
     */
    private static final String LATEST_PRODUCTS_QUERY_STRING = "Status-2/PageSize-16/SortBy-1/";
    private static final String POPULAR_PRODUCTS_QUERY_STRING = "Status-2/SortBy-7/";

    private ArrayList<DTOBanner> mSliderBanners;
    /**
     * Seconds left on the offers countdown, as set from a remaining-time response. The
     * CountDownTimer runs for this value times 1000 ms.
     */
    private long incredibbleOffersRemainigTime = 0;
    private CountDownTimer incredibleOffersTimer;

    private TextView remainHours, remainMinuts, remainSeconds;
    private boolean anyOtherBtnClicked = false;
    /**
     * True until the first offers render, so only that first render scrolls the offers row to its
     * end.
     */
    private boolean isScrollIncredible = true;

    private SensorManager mSensorManager;
    private ShakeDetector mShakeDetector;
    private ShortcutBannersView mShortcutBannersView;
    /**
     * Last result of getLocalVisibleRect for the shortcut banners, refreshed on every scroll
     * change. It is false until the first scroll, so hearShake ignores shakes until then.
     */
    private boolean mShortcutBannersViewIsVisible;

    /**
     * Marks a click on an advertisement slot in onBannerClicked. Any other view id leaves
     * bannerType at -1 and the link fields null.
     */
    private static final int BANNER_TYPE_ADS = 1;

    /**
     * Page size passed to the exclusive-products request.
     */
    private static final int SIZE_EXCLUSIVE = 20;
    /**
     * Count passed to the home recommendation request. onCreate replaces it from config and falls
     * back to 3 when the value is outside 0..8.
     */
    private int recommenderHomeMaxCount = 3;

    private Map<String, Map<String, String>> bannerSnowPlowMap = new LinkedHashMap<>();
    /**
     * Pending banner impression events. onStop sends a copy to SNTrackerHelper and then clears
     * this list.
     */
    private ArrayList<SnTrackerEventModel> events = new ArrayList<>();
    /**
     * Banner ids already recorded since the last flush. Set.add returns false for a known id, and
     * that is what blocks duplicate scroll impressions.
     */
    private Set<String> viewedBannerIds = new HashSet<>();
    /**
     * Event name stamped on every impression event built in this class.
     */
    private String eventName = "dkBannerViewed";
    private boolean isSendSnowplowData = false;

    /**
     * Order matters here. The layout must be set before any findViewById. The slider adapter is
     * created over the empty mSliderBanners so renderBanners can later fill that same list, and
     * the offers adapter is likewise built over dTOIncredibleOffers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls are inherited. They must run before the findViewById calls below, which look
        // up views of activity_main.
        setContentViewWithSideNav(R.layout.activity_main, false);
        toolbarAction("activity_main");

        // This static field is reassigned on every onCreate.
        prefs = getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);

        final ScrollView scrollView = (ScrollView) findViewById(R.id.activityMain_sv_scrollview);

        // setVerticalScrollbarPosition exists from API 11, hence the guard. The call puts the
        // scrollbar on the left side.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            scrollView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        }

        final Toolbar appBar = (Toolbar) findViewById(R.id.toolbarHomeActionbar_t_toolbar);
        // Converts 4 dp to pixels for the current density, e.g. 4 × 2.625 = 10.5 px on a 420 dpi
        // screen. The toolbar gets this elevation once the content has scrolled.
        final float appBarElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        // Runs on every scroll change. A banner whose rect is visible appends an event to events
        // only the first time its id is seen since the last flush in onStop.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {


            // The toolbar is raised only while scrollY is non-zero, and only on API 21+, where
            // View.setElevation exists. At the very top its elevation goes back to 0.
            public void onScrollChanged() {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int scrollChangedY = scrollView.getScrollY();
                    if (scrollChangedY != 0) {
                        appBar.setElevation(appBarElevation);
                    } else {
                        appBar.setElevation(0);
                    }
                }

                // getHitRect gives the scroll view's frame. Each getLocalVisibleRect call below
                // also writes into this same Rect, so the code relies only on the boolean each
                // call returns.
                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);

                // Saved for hearShake, which refreshes the shortcut banners only when this was
                // true at the last scroll.
                mShortcutBannersViewIsVisible = mShortcutBannersView.getLocalVisibleRect(scrollBounds);
                // Any exception in this block is logged and ends this pass, for example
                // randomAdsBannersList not yet set or a banner id that Integer.parseInt rejects.
                // The next scroll change starts over from the first slot.
                try {
                    // adsBanner1 maps to randomAdsBannersList index 0, adsBanner2 to 1 and
                    // adsBanner3 to 2. This mapping must stay in step with
                    // renderAdvertisementBanners and onBannerClicked.
                    if (adsBanner1.getLocalVisibleRect(scrollBounds)){


                        Map<String, String> map = new LinkedHashMap<>();
                        map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), randomAdsBannersList.get(0).getBannerType() != null ? randomAdsBannersList.get(0).getBannerType() : "");
                        map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), randomAdsBannersList.get(0).getId() + "");
                        map.put(SnowplowHelper.BannerKey.cmp.name(), randomAdsBannersList.get(0).getCampaignId() != null ? randomAdsBannersList.get(0).getCampaignId() : "0");
                        map.put(SnowplowHelper.BannerKey.landing.name(), randomAdsBannersList.get(0).getLinkValue() != null ? randomAdsBannersList.get(0).getLinkValue() : "");
                        map.put(SnowplowHelper.BannerKey.bannerId.name(), randomAdsBannersList.get(0).getBannerId() != null ? randomAdsBannersList.get(0).getBannerId() : "");
                        SnTrackerEventModel sn = new SnTrackerEventModel();
                        SnTrackerEventModel.Param param = new SnTrackerEventModel.Param();
                        // The id goes into the event as an int. A null or non-numeric id makes
                        // parseInt throw into the catch before anything is added.
                        param.setBannerId(Integer.parseInt(randomAdsBannersList.get(0).getBannerId()));
                        sn.setName(eventName);
                        sn.setDate(Util.getCurrentDateTime());
                        sn.setParams(param);
                        // The event is built on every pass in which the slot is visible, but it is
                        // added only when the id is new to viewedBannerIds. Scrolling back and
                        // forth therefore records one impression per banner per flush.
                        if (viewedBannerIds.add(randomAdsBannersList.get(0).getBannerId())) events.add(sn);
                        Log.e("bannerView","adsBanner1");
                    }

                    // Same steps as the first slot, for list index 1.
                    if (adsBanner2.getLocalVisibleRect(scrollBounds)){

                        Map<String, String> map = new LinkedHashMap<>();
                        map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), randomAdsBannersList.get(1).getBannerType() != null ? randomAdsBannersList.get(1).getBannerType() : "");
                        map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), randomAdsBannersList.get(1).getId() + "");
                        map.put(SnowplowHelper.BannerKey.cmp.name(), randomAdsBannersList.get(1).getCampaignId() != null ? randomAdsBannersList.get(1).getCampaignId() : "0");
                        map.put(SnowplowHelper.BannerKey.landing.name(), randomAdsBannersList.get(1).getLinkValue() != null ? randomAdsBannersList.get(1).getLinkValue() : "");
                        map.put(SnowplowHelper.BannerKey.bannerId.name(),randomAdsBannersList.get(1).getBannerId() != null ? randomAdsBannersList.get(1).getBannerId() : "");
                        SnTrackerEventModel sn = new SnTrackerEventModel();
                        SnTrackerEventModel.Param param = new SnTrackerEventModel.Param();
                        param.setBannerId(Integer.parseInt(randomAdsBannersList.get(1).getBannerId()));
                        sn.setName(eventName);
                        sn.setDate(Util.getCurrentDateTime());
                        sn.setParams(param);
                        if (viewedBannerIds.add(randomAdsBannersList.get(1).getBannerId())) events.add(sn);
                        Log.e("bannerView","adsBanner2");
                    }

                    // Same steps again, for list index 2.
                    if (adsBanner3.getLocalVisibleRect(scrollBounds)){

                        Map<String, String> map = new LinkedHashMap<>();
                        map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), randomAdsBannersList.get(2).getBannerType() != null ? randomAdsBannersList.get(2).getBannerType() : "");
                        map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), randomAdsBannersList.get(2).getId() + "");
                        map.put(SnowplowHelper.BannerKey.cmp.name(), randomAdsBannersList.get(2).getCampaignId() != null ? randomAdsBannersList.get(2).getCampaignId() : "0");
                        map.put(SnowplowHelper.BannerKey.landing.name(), randomAdsBannersList.get(2).getLinkValue() != null ? randomAdsBannersList.get(2).getLinkValue() : "");
                        map.put(SnowplowHelper.BannerKey.bannerId.name(), randomAdsBannersList.get(2).getBannerId() != null ? randomAdsBannersList.get(2).getBannerId() : "");
                        SnTrackerEventModel sn = new SnTrackerEventModel();
                        SnTrackerEventModel.Param param = new SnTrackerEventModel.Param();
                        param.setBannerId(Integer.parseInt(randomAdsBannersList.get(2).getBannerId()));
                        sn.setName(eventName);
                        sn.setDate(Util.getCurrentDateTime());
                        sn.setParams(param);
                        if (viewedBannerIds.add(randomAdsBannersList.get(2).getBannerId())) events.add(sn);
                        Log.e("bannerView","adsBanner3");
                    }

                    // Each child of the shortcut view is treated as a LinearLayout row of
                    // CardViews. The first child of each card carries its Banner model as a tag,
                    // and any other structure makes these casts throw into the catch.
                    for (int i = 0; i < mShortcutBannersView.getChildCount(); i++) {
                        LinearLayout Layout = (LinearLayout) mShortcutBannersView.getChildAt(i);
                        // A row with a single card is checked as a whole and yields at most one
                        // event.
                        if (Layout.getChildCount() <= 1) {
                            CardView cardView = (CardView) Layout.getChildAt(0);
                            if (Layout.getLocalVisibleRect(scrollBounds)) {

                                Map<String, String> map = new LinkedHashMap<>();
                                Banner tag = (Banner) cardView.getChildAt(0).getTag();
                                map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), tag.getType() != null ? tag.getType() : "");
                                map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), tag.getId() + "");
                                map.put(SnowplowHelper.BannerKey.cmp.name(), tag.getCampaignId() != null ? tag.getCampaignId() : "0");
                                map.put(SnowplowHelper.BannerKey.landing.name(), tag.getLinkQuery() != null ? tag.getLinkQuery() : "");
                                map.put(SnowplowHelper.BannerKey.bannerId.name(), tag.getBannerId() != null ? tag.getBannerId() : "");
                                SnTrackerEventModel sn = new SnTrackerEventModel();
                                SnTrackerEventModel.Param param = new SnTrackerEventModel.Param();
                                param.setBannerId(Integer.parseInt(((Banner) cardView.getChildAt(0).getTag()).getBannerId()));
                                sn.setName(eventName);
                                sn.setDate(Util.getCurrentDateTime());
                                sn.setParams(param);
                                if (viewedBannerIds.add(tag.getBannerId())) events.add(sn);
                                Log.e("bannerView","mShortcutBannersView" + i + ((Banner) cardView.getChildAt(0).getTag()).getTitle());
                            }
                        } else {
                            // For rows with several cards the visibility test is made on the row,
                            // not on each card. Every card in a row that is even partly visible is
                            // therefore recorded on the same pass.
                            for (int j = 0; j < Layout.getChildCount(); j++) {
                                CardView cardView = (CardView) Layout.getChildAt(j);
                                if (Layout.getLocalVisibleRect(scrollBounds)) {

                                    Map<String, String> map = new LinkedHashMap<>();
                                    Banner tag = (Banner) cardView.getChildAt(0).getTag();
                                    map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), tag.getType() != null ? tag.getType() : "");
                                    map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), tag.getId() + "");
                                    map.put(SnowplowHelper.BannerKey.cmp.name(), tag.getCampaignId() != null ? tag.getCampaignId() : "0");
                                    map.put(SnowplowHelper.BannerKey.landing.name(), tag.getLinkQuery() != null ? tag.getLinkQuery() : "");
                                    map.put(SnowplowHelper.BannerKey.bannerId.name(), tag.getBannerId() != null ? tag.getBannerId() : "");
                                    SnTrackerEventModel sn = new SnTrackerEventModel();
                                    SnTrackerEventModel.Param param = new SnTrackerEventModel.Param();
                                    param.setBannerId(Integer.parseInt(tag.getBannerId()));
                                    sn.setName(eventName);
                                    sn.setDate(Util.getCurrentDateTime());
                                    sn.setParams(param);
                                    if (viewedBannerIds.add(tag.getBannerId())) events.add(sn);
                                    Log.e("bannerView","mShortcutBannersView" + i + " " + j + " " + tag.getTitle());
                                }
                            }
                        }
                    }
                }catch (Exception ex){
                    Log.e(TAG, "onScrollChanged: " + ex.getMessage() );
                }

            }


        });

        mSliderBannerContainer = (RelativeLayout) findViewById(R.id.activityMain_rl_sliderContainer);
        // The slider is half as tall as the display is wide (8/16). A display 1080 px wide gives
        // 540 px, and integer division truncates, so 1081 px also gives 540.
        mSliderBannerContainer.getLayoutParams().height = Util.getDisplayWidth(this) * 8 / 16;

        mBannerViewPager = (ViewPager) findViewById(R.id.activityMain_vp_banner);
        mBannerIndicator = (ViewPagerIndicator) findViewById(R.id.activityMain_vpi_bannerIndicator);
        mSliderBanners = new ArrayList<>();
        // renderBanners refills mSliderBanners in place and then calls notifyDataSetChanged on
        // this adapter, so the list instance must not be swapped.
        mBannerSliderAdapter = new BannerSliderAdapter(getSupportFragmentManager(), mSliderBanners);
        mBannerViewPager.setAdapter(mBannerSliderAdapter);
        mBannerIndicator.viewPagerIsCircular(true);

        mProductCategoriesChipsView = (ChipsView) findViewById(R.id.activityMain_chipsView_productCategories);
        incredibleOffersSegment = (RelativeLayout) findViewById(R.id.activityMain_rl_incredibbleOffersSegment);

        mShortcutBannersView = (ShortcutBannersView) findViewById(R.id.activityMain_shortcutBannersView_shortcuts);
        Config shortcutBannersConfig;
        // A missing ApiInformation or config anywhere in this chain surfaces as a
        // NullPointerException, and a default Config is used instead.
        try {
            shortcutBannersConfig = ApiInformationKeeper
                    .getInstance()
                    .getApiInformation()
                    .getConfig()
                    .getShortcutBannersConfig();
        } catch (NullPointerException e) {
            shortcutBannersConfig = new Config();
        }

        // The row counts for phone and tablet layouts come from that config.
        mShortcutBannersView.setup(shortcutBannersConfig.getMobileRows(), shortcutBannersConfig.getTabletRows());

        // One listener serves all three ad slots. The switch maps the view id to a list index,
        // then the shared tail navigates. Tracking and navigation sit in separate try blocks, so a
        // tracking failure does not stop navigation.
        View.OnClickListener onBannerClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These stay null and -1 unless one of the known slot ids matches.
                String linkType = null;
                String linkValue = null;
                String linkTitle = null;
                int position = -1;
                int bannerType = -1;

                switch (v.getId()) {
                    case R.id.activityMain_niv_adsBanner1:
                        position = 0;
                        bannerType = BANNER_TYPE_ADS;
                        try {
                            Map<String, Object> map = new LinkedHashMap<>();
                            map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), randomAdsBannersList.get(0).getBannerType() != null ? randomAdsBannersList.get(0).getBannerType() : "");
                            map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), randomAdsBannersList.get(0).getId() + "");
                            map.put(SnowplowHelper.BannerKey.cmp.name(), randomAdsBannersList.get(0).getCampaignId() != null ? randomAdsBannersList.get(0).getCampaignId() : "0");
                            map.put(SnowplowHelper.BannerKey.landing.name(), randomAdsBannersList.get(0).getLinkValue() != null ? randomAdsBannersList.get(0).getLinkValue() : "");
                            map.put(SnowplowHelper.BannerKey.bannerId.name(), randomAdsBannersList.get(0).getBannerId() != null ? randomAdsBannersList.get(0).getBannerId() : "");
                            // Reports the click with the parsed banner id and the link value. A
                            // parse failure is only logged, and navigation below still runs.
                            SNTrackerHelper.bannerClickItem(Integer.parseInt(randomAdsBannersList.get(0).getBannerId()), randomAdsBannersList.get(0).getLinkValue());
                        }catch (Exception ex){
                            Log.e(TAG, "onSliderBannerClicked: " + ex.getMessage() );
                        }
                        break;
                    case R.id.activityMain_niv_adsBanner2:
                        position = 1;
                        bannerType = BANNER_TYPE_ADS;
                        try {
                            Map<String, Object> map = new LinkedHashMap<>();
                            map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), randomAdsBannersList.get(1).getBannerType() != null ? randomAdsBannersList.get(1).getBannerType() : "");
                            map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), randomAdsBannersList.get(1).getId() + "");
                            map.put(SnowplowHelper.BannerKey.cmp.name(), randomAdsBannersList.get(1).getCampaignId() != null ? randomAdsBannersList.get(1).getCampaignId() : "0");
                            map.put(SnowplowHelper.BannerKey.landing.name(), randomAdsBannersList.get(1).getLinkValue() != null ? randomAdsBannersList.get(1).getLinkValue() : "");
                            map.put(SnowplowHelper.BannerKey.bannerId.name(), randomAdsBannersList.get(1).getBannerId() != null ? randomAdsBannersList.get(1).getBannerId() : "");
                            SNTrackerHelper.bannerClickItem(Integer.parseInt(randomAdsBannersList.get(1).getBannerId()), randomAdsBannersList.get(1).getLinkValue());
                        }catch (Exception ex){
                            Log.e(TAG, "onSliderBannerClicked: " + ex.getMessage() );
                        }
                        break;
                    case R.id.activityMain_niv_adsBanner3:
                        position = 2;
                        bannerType = BANNER_TYPE_ADS;
                        try {
                            Map<String, Object> map = new LinkedHashMap<>();
                            map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), randomAdsBannersList.get(2).getBannerType() != null ? randomAdsBannersList.get(2).getBannerType() : "");
                            map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), randomAdsBannersList.get(2).getId() + "");
                            map.put(SnowplowHelper.BannerKey.cmp.name(), randomAdsBannersList.get(2).getCampaignId() != null ? randomAdsBannersList.get(2).getCampaignId() : "0");
                            map.put(SnowplowHelper.BannerKey.landing.name(), randomAdsBannersList.get(2).getLinkValue() != null ? randomAdsBannersList.get(2).getLinkValue() : "");
                            map.put(SnowplowHelper.BannerKey.bannerId.name(), randomAdsBannersList.get(2).getBannerId() != null ? randomAdsBannersList.get(2).getBannerId() : "");
                            SNTrackerHelper.bannerClickItem(Integer.parseInt(randomAdsBannersList.get(2).getBannerId()), randomAdsBannersList.get(2).getLinkValue());
                        }catch (Exception ex){
                            Log.e(TAG, "onSliderBannerClicked: " + ex.getMessage() );
                        }
                        break;
                }
                // For an unmatched view, bannerType stays -1 and goFromBanner gets a null
                // linkType. A switch on a null String throws NullPointerException, and this catch
                // absorbs it.
                try {
                    if (bannerType == BANNER_TYPE_ADS) {
                        // position indexes randomAdsBannersList the same way the scroll listener
                        // does: 0, 1 and 2 for the three slots.
                        linkType = randomAdsBannersList.get(position).getLinkType();
                        linkValue = randomAdsBannersList.get(position).getLinkValue();
                        linkTitle = randomAdsBannersList.get(position).getTitle();
                    }
                    goFromBanner(MainActivity.this, linkType, linkValue, linkTitle);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        adsBanner1 = (ImageView) findViewById(R.id.activityMain_niv_adsBanner1);
        // Each ad slot is the full display width and a third of it high, e.g. 1080 × 360 px.
        adsBanner1.getLayoutParams().height = Util.getDisplayWidth(this) / 3;
        adsBanner1.getLayoutParams().width = Util.getDisplayWidth(this);

        mSolberiaLatestFrame = (RelativeLayout) findViewById(R.id.activityMain_rl_LatestProductsFrame);
        exclusiveRecyclerView = (RecyclerView) findViewById(R.id.activityMain_rv_exclusiveProducts);
        exclusiveRecyclerView.setHasFixedSize(true);
        exclusiveRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        solberiaRecommendationRecyclerView = (RecyclerView) findViewById(R.id.activityMain_rv_LatestProducts);
        solberiaRecommendationRecyclerView.setHasFixedSize(true);
        solberiaRecommendationRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Created empty here. renderAllTopLists refills it and builds a new adapter each time a
        // response arrives.
        latestProductsList = new ArrayList<>();

        TextView seeMoreLatestProducts = (TextView) findViewById(R.id.activityMain_b_seeMoreLatestProducts);
        seeMoreLatestProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the fixed search path and the localized row title.
                Intent intent = ProductsListActivity.getIntent(LATEST_PRODUCTS_QUERY_STRING, getResources().getString(R.string.new_products), MainActivity.this);
                startActivity(intent);
            }
        });

        TextView seeMoreExclusiveProducts = (TextView) findViewById(R.id.activityMain_b_seeMoreexclusiveProducts);
        seeMoreExclusiveProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CollectionActivity for a fixed collection id passed as a String, with both
                // boolean extras set to true.
                Intent intent = new Intent(MainActivity.this, CollectionActivity.class);
                intent.putExtra("collectionId", String.valueOf(6));
                intent.putExtra("isExclusive", true);
                intent.putExtra("KEY_EXTRA_SHOW_RUN_OUTED", true);
                startActivity(intent);
            }
        });

        adsBanner2 = (ImageView) findViewById(R.id.activityMain_niv_adsBanner2);
        adsBanner2.getLayoutParams().height = Util.getDisplayWidth(this) / 3;
        adsBanner2.getLayoutParams().width = Util.getDisplayWidth(this);

        adsBanner3 = (ImageView) findViewById(R.id.activityMain_niv_adsBanner3);
        adsBanner3.getLayoutParams().height = Util.getDisplayWidth(this) / 3;
        adsBanner3.getLayoutParams().width = Util.getDisplayWidth(this);

        adsBanner1.setOnClickListener(onBannerClicked);
        adsBanner2.setOnClickListener(onBannerClicked);
        adsBanner3.setOnClickListener(onBannerClicked);


        mPopularProductsFrame = (RelativeLayout) findViewById(R.id.activityMain_rl_popularProductsFrame);
        popularProductsRecyclerView = (RecyclerView) findViewById(R.id.activityMain_rv_popularProducts);

        mExclusiveFrame = (RelativeLayout) findViewById(R.id.activityMain_rl_exclusiveFrame);
        parentLayoutDynamicList = (LinearLayout) findViewById(R.id.parentLayoutDynamicList);

        popularProductsRecyclerView.setHasFixedSize(true);
        popularProductsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        popularProductsList = new ArrayList<>();

        TextView seeMorePopularProducts = (TextView) findViewById(R.id.activityMain_b_seeMorepopularProducts);
        seeMorePopularProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ProductsListActivity.getIntent(POPULAR_PRODUCTS_QUERY_STRING, getResources().getString(R.string.popular_products), MainActivity.this);
                startActivity(intent);
            }
        });

        incredibleList = (RecyclerView) findViewById(R.id.activityMain_rv_incredibleOffers);
        incredibleList.setHasFixedSize(true);
        incredibleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dTOIncredibleOffers = new ArrayList<>();

        /**
         * Incredibble offer section
         */
        remainHours = (TextView) findViewById(R.id.activityMain_tv_remainHours);
        remainMinuts = (TextView) findViewById(R.id.activityMain_tv_remainMinute);
        remainSeconds = (TextView) findViewById(R.id.activityMain_tv_remainSeconds);

        TextView firstPeriodTextView = (TextView) findViewById(R.id.activityMain_tv_firstPeriod);
        TextView secondPeriodTextView = (TextView) findViewById(R.id.activityMain_tv_secondPeriod);

        remainHours.setTypeface(AppController.getInstance().roboto_regular);
        remainMinuts.setTypeface(AppController.getInstance().roboto_regular);
        remainSeconds.setTypeface(AppController.getInstance().roboto_regular);
        firstPeriodTextView.setTypeface(AppController.getInstance().roboto_regular);
        secondPeriodTextView.setTypeface(AppController.getInstance().roboto_regular);

        // The adapter is built over dTOIncredibleOffers. renderIncredibbleOffers later clears and
        // refills that list in place, then notifies this adapter.
        incrediblelistAdapter = new HorizontalRecyclerAdapter(dTOIncredibleOffers, 0);
        incredibleList.setAdapter(incrediblelistAdapter);

        // Kept for onResume, which passes it to the detector on every start.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mShakeDetector = new ShakeDetector(this);

        // The configured count is reset to 3 when it lies outside 0..8, so 12 becomes 3. If
        // reading the config throws, createEmarsysList is skipped and no recommendation row is
        // requested.
        try {
            recommenderHomeMaxCount = ApiInformationKeeper.getInstance().getApiInformation().getConfig().getRecommenderHomeMaxCount();
            if (recommenderHomeMaxCount < 0 || recommenderHomeMaxCount > 8) {
                recommenderHomeMaxCount = 3;
            }
            createEmarsysList();
        } catch (Exception e) {
            Log.e(TAG, "onCreate: " + e.getMessage());

        }

        // The config-defined rows are attached right away, in config order. The recommendation row
        // is appended only when its callback runs, so its place among the rows depends on when
        // that happens.
        try {
            ArrayList<DynamicList> dynamicLists = ApiInformationKeeper.getInstance().getApiInformation().getConfig().getDynamicLists();
            addDynamicList(dynamicLists);
        } catch (Exception e) {
            Log.e(TAG, "onCreate:" + e.getMessage());
        }

    }

    /**
     * Cancels the pending requests tagged with TAG through VolleyHelper and stops shake sensing
     * while the screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        VolleyHelper.cancelPendingRequests(TAG);

        if (mShakeDetector != null) mShakeDetector.stop();
    }

    /**
     * Cancels whichever countdown is currently held in incredibleOffersTimer, so its ticks stop
     * updating this activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (incredibleOffersTimer != null) incredibleOffersTimer.cancel();
    }

    /**
     * super.onResume is not called directly; onResumeWithNavSide is called instead, which is why
     * MissingSuperCall is suppressed. Everything below runs on every return to the screen.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onResume() {
        onResumeWithNavSide();

        anyOtherBtnClicked = false;

        refreshCartCounter();

        // Started on each resume and stopped in onPause, so shakes are sensed only while this
        // screen is in front.
        if (mShakeDetector != null) mShakeDetector.start(mSensorManager);

        loadData();
        reloadNavigationMenu();

        // The offers list is fetched on every resume. A null or empty response leaves the current
        // row as it is, and errors are ignored.
        WebApi.makeGetIncredibbleOffersRequest(this, new GWebListener<ArrayList<DTOIncredibleOffer>>() {
            @Override
            public void onResponce(ArrayList<DTOIncredibleOffer> incredibles) {
                if (incredibles != null && incredibles.size() > 0)
                    renderIncredibbleOffers(incredibles);
            }

            @Override
            public void onError(String string) {
            }
        }).send();

        sendUserInfoToBatch(); // send info to Batch

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * A copy of events is sent before clearing, so clearing does not empty the list handed to
     * SNTrackerHelper. Clearing viewedBannerIds lets the same banners count again after the screen
     * returns. If the send throws, neither collection is cleared and events keep building up.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        try {
            SNTrackerHelper.bannerImperssion(new ArrayList<SnTrackerEventModel>(events));
            events.clear();
            viewedBannerIds.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds five DynamicList entries with fixed titles and category search paths, in the shape
     * that addDynamicList consumes.
     */
    private List<DynamicList> dummyDataForDynamicList() {
        List<DynamicList> dynamicLists = new ArrayList<DynamicList>();
        DynamicList dynamicList1 = new DynamicList();
        DynamicList dynamicList2 = new DynamicList();
        DynamicList dynamicList3 = new DynamicList();
        DynamicList dynamicList4 = new DynamicList();
        DynamicList dynamicList5 = new DynamicList();

        dynamicList1.setTitle("گیتار");
        dynamicList1.setSearchQuery("Search/Category-guitar");

        dynamicList2.setTitle("عروسک");
        dynamicList2.setSearchQuery("Search/Category-doll");

        dynamicList3.setTitle("کیف و کوله");
        dynamicList3.setSearchQuery("Search/Category-bag-and-backpack");

        dynamicList4.setTitle("خودرو");
        dynamicList4.setSearchQuery("Search/Category-cars");

        dynamicList5.setTitle("\u0653ظرف");
        dynamicList5.setSearchQuery("Search/Category-crystal-dishes");

        dynamicLists.add(dynamicList1);
        dynamicLists.add(dynamicList2);
        dynamicLists.add(dynamicList3);
        dynamicLists.add(dynamicList4);
        dynamicLists.add(dynamicList5);

        return dynamicLists;

    }

    /**
     * Sends the home recommendation request with recommenderHomeMaxCount. When the callback brings
     * a category name and at least three items, it appends a new row to parentLayoutDynamicList
     * that has no see-more link.
     */
    private void createEmarsysList() {
        EmarsysRecommendManager emarsysRecommendManager = new EmarsysRecommendManager();
        emarsysRecommendManager.sendHomeRecommend(recommenderHomeMaxCount, new RecommendListCompletionHandler() {
            @Override
            public void onRecommendedRequestComplete(String categoryName, List<Item> itemList) {
                // A null name, a null list or fewer than three items adds no row at all.
                if (categoryName == null || itemList == null || itemList.size() < 3) {
                    return;
                } else {

                    // Keeps the last segment of a '>' path, so 'A>B>C' becomes 'C'. A name made
                    // only of '>' characters splits to an empty array and is kept unchanged.
                    String[] splitted = categoryName.split(">");
                    if (splitted.length != 0) {
                        categoryName = splitted[splitted.length - 1];
                    }

                    // Inflated with a null parent, so layout attributes on the XML root are not
                    // applied. addView then gives the view the parent's default layout params.
                    View emarsysDynamicListView = getLayoutInflater().inflate(R.layout.activity_main_dynamic_list, null);
                    TextView dynamicListLabel = (TextView) emarsysDynamicListView.findViewById(R.id.activityMain_dynamicListLabel);
                    TextView dynamicListSeeMore = (TextView) emarsysDynamicListView.findViewById(R.id.activityMain_dynamicListSeeMore);
                    dynamicListSeeMore.setVisibility(View.GONE);
                    dynamicListLabel.setText(categoryName);


                    RecyclerView dynamicListRecyclerView = (RecyclerView) emarsysDynamicListView.findViewById(R.id.activityMain_dynamicListRecyclerView);
                    dynamicListRecyclerView.setHasFixedSize(true);
                    dynamicListRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    parentLayoutDynamicList.addView(emarsysDynamicListView);

                    // The list is reversed and then scrolled to its last index, so the first
                    // recommended item, now last, is what shows when the row appears. The other
                    // product rows in this class use the same pattern.
                    final List<ElasticProductFilter.hitsObject> dynamicListObjects = canvertEmarsysModelToListModel(itemList);
                    Collections.reverse(dynamicListObjects);
                    HorizontalRecyclerAdapter dynamicListAdapter = new HorizontalRecyclerAdapter(dynamicListObjects, 5);
                    dynamicListRecyclerView.setAdapter(dynamicListAdapter);
                    dynamicListRecyclerView.scrollToPosition(dynamicListObjects.size() - 1);

                    emarsysDynamicListView.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Maps recommendation items to the hitsObject shape that HorizontalRecyclerAdapter takes. A
     * null list gives an empty list, and null items are skipped.
     */
    private List<ElasticProductFilter.hitsObject> canvertEmarsysModelToListModel(List<Item> itemList) {

        if (itemList == null) {
            return new ArrayList<>();
        }
        List<ElasticProductFilter.hitsObject> dynamicListObjects = new ArrayList<ElasticProductFilter.hitsObject>();
        ElasticProductFilter elasticProductFilter = new ElasticProductFilter();

        for (Item i : itemList) {
            if (i != null) {
                // hitsObject and _source are inner classes, so they are created through an
                // ElasticProductFilter instance with the outer.new syntax.
                ElasticProductFilter.hitsObject hitsObject = elasticProductFilter.new hitsObject();
                ElasticProductFilter._source source = elasticProductFilter.new _source();
                source.setFaTitle(i.getTitle());
                // Swaps the '/Original/' segment for '/220/', so 'img/Original/a.jpg' becomes
                // 'img/220/a.jpg'. When that segment is absent, getImage is used instead.
                if (i.getOriginalImage().contains("/Original/"))
                    source.setImagePath(i.getOriginalImage().replace("/Original/", "/220/"));
                else
                    source.setImagePath(i.getImage());

                // Item ids must be numeric strings, or parseInt throws out of the whole loop.
                source.setId(Integer.parseInt(i.getItemID()));
                // The price is scaled by 10 and then cast to long, which drops any fraction: 12.34
                // becomes 123.4, which becomes 123.
                source.setMinPrice((long) (i.getPrice() * 10));
                source.setFresh(i.isFresh());
                hitsObject.set_source(source);

                dynamicListObjects.add(hitsObject);
            }
        }
        return dynamicListObjects;
    }

    /**
     * For each config entry it inflates and attaches a row at once, then fills it asynchronously
     * in two steps. First the search path is resolved to a category id, then that id and the path
     * go to the search API. A failure at either step is only logged, and that row keeps the
     * visibility its layout gives it.
     */
    private void addDynamicList(List<DynamicList> dynamicLists) {

        if (dynamicLists == null || dynamicLists.size() == 0) {
            return;
        }

        // Created once and reused for every entry's category lookup.
        ProductsWebApiHelper productsWebApiHelper = new ProductsWebApiHelper(this);

        for (final DynamicList dynamicList : dynamicLists) {
            final View dynamicListView = getLayoutInflater().inflate(R.layout.activity_main_dynamic_list, null);
            TextView dynamicListLabel = (TextView) dynamicListView.findViewById(R.id.activityMain_dynamicListLabel);
            TextView dynamicListSeeMore = (TextView) dynamicListView.findViewById(R.id.activityMain_dynamicListSeeMore);

            dynamicListLabel.setText(dynamicList.getTitle());

            // See-more opens the full product list for the same search path and title.
            dynamicListSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ProductsListActivity.getIntent(dynamicList.getSearchQuery(), dynamicList.getTitle(), MainActivity.this);
                    startActivity(intent);

                }
            });

            RecyclerView dynamicListRecyclerView = (RecyclerView) dynamicListView.findViewById(R.id.activityMain_dynamicListRecyclerView);
            dynamicListRecyclerView.setHasFixedSize(true);
            dynamicListRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Attaching the row before its data arrives keeps the rows in config order, whatever
            // order the responses come back in.
            parentLayoutDynamicList.addView(dynamicListView);


            productsWebApiHelper.getCategoryIdFromServer(dynamicList.getSearchQuery(), new GWebListener<Integer>() {
                @Override
                public void onResponce(final Integer categoryId) {
                    ElasticFilterRequest.SearchApiCall("search/get/", dynamicList.getSearchQuery(), categoryId, new ElasticFilterRequest.WebListener() {
                        @Override
                        public void onResponce(ElasticProductFilter response) {
                            // Tracker data, when present, is stored as JSON under 'trackerData' in
                            // the 'LoginPrefsFile' preferences. commit writes synchronously on
                            // this thread, and each row's response overwrites the value the
                            // previous one stored.
                            if (response.getTrackerData() != null) {
                                SharedPreferences prefs = AppController.getInstance().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                Gson gson = new Gson();
                                editor.putString("trackerData", gson.toJson(response.getTrackerData()));
                                editor.commit();
                            }
                            // getHits().getHits() is read without a null check.
                            List<ElasticProductFilter.hitsObject> items = response.getHits().getHits();
                            final List<ElasticProductFilter.hitsObject> dynamicListObjects = new ArrayList<>();
                            // Copies the hits in reverse order, so [a, b, c] becomes [c, b, a].
                            // Scrolling to index 2 then shows a.
                            for (int i = items.size() - 1; i >= 0; i--) {
                                dynamicListObjects.add(items.get(i));
                            }

                            HorizontalRecyclerAdapter dynamicListAdapter = new HorizontalRecyclerAdapter(dynamicListObjects, 5);
                            dynamicListRecyclerView.setAdapter(dynamicListAdapter);
                            dynamicListRecyclerView.scrollToPosition(dynamicListObjects.size() - 1);

                            dynamicListView.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onError() {
                            Log.e(TAG, "error: ");
                        }
                    });
                }

                @Override
                public void onError(String string) {
                    Log.e(TAG, "onError: " + string);
                }
            });

        }

    }

    /**
     * After logout the offers are fetched again, with the same handling as in onResume.
     */
    @Override
    public void onLogoutSuccess() {
        super.onLogoutSuccess();
        WebApi.makeGetIncredibbleOffersRequest(this, new GWebListener<ArrayList<DTOIncredibleOffer>>() {
            @Override
            public void onResponce(ArrayList<DTOIncredibleOffer> incredibles) {
                if (incredibles != null && incredibles.size() > 0)
                    renderIncredibbleOffers(incredibles);
            }

            @Override
            public void onError(String string) {
            }
        }).send();
    }

    /**
     * Hands the rows to the shortcut view and installs a click listener. The listener reports the
     * click, navigates with the banner's link type and query, and logs a shortcut-banner click.
     * Tracking failures are caught, so navigation still happens.
     */
    private void renderShortcutBanners(ArrayList<ArrayList<Banner>> banners) {
        mShortcutBannersView.setBanners(banners);

        mShortcutBannersView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClicked(CardView clickedView, Banner clickedModel) {
                if (clickedModel != null) {

                    try {
                        Map<String, Object> map = new LinkedHashMap<>();
                        map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), clickedModel.getType() != null ? clickedModel.getType() : "");
                        map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), clickedModel.getId() + "");
                        map.put(SnowplowHelper.BannerKey.cmp.name(), clickedModel.getCampaignId() != null ? clickedModel.getCampaignId() : "0");
                        map.put(SnowplowHelper.BannerKey.landing.name(), clickedModel.getLinkQuery() != null ? clickedModel.getLinkQuery() : "");
                        map.put(SnowplowHelper.BannerKey.bannerId.name(), clickedModel.getBannerId() != null ? clickedModel.getBannerId() : "");
                        SNTrackerHelper.bannerClickItem(Integer.parseInt(clickedModel.getBannerId()), clickedModel.getLinkQuery());
                    }catch (Exception ex){
                        Log.e(TAG, "onSliderBannerClicked: " + ex.getMessage() );
                    }

                    goFromBanner(MainActivity.this, clickedModel.getLinkType(), clickedModel.getLinkQuery(), clickedModel.getTitle());

                    UserEventLoggerImpl.getInstance().hitBannersClicked("Main Activity", "SHORTCUT BANNER", clickedModel.getTitle());
                }
            }
        });

        showLayout();
    }

    /**
     * The first element of the response is read as seconds left, minus one. A null response gives
     * 0, which makes the timer finish at once and go straight to the refetch in onFinish.
     */
    private void renderIncredibleOffersRemainingTime(ArrayList<Integer> catMenuItems) {
        if (catMenuItems != null)
            incredibbleOffersRemainigTime = catMenuItems.get(0) - 1;
        else
            incredibbleOffersRemainigTime = 0;

        // Any earlier countdown is cancelled first, so two timers never write to the same
        // TextViews.
        if (incredibleOffersTimer != null) incredibleOffersTimer.cancel();
        incredibleOffersTimer = new CountDownTimer(incredibbleOffersRemainigTime * 1000, 1000) {

            // Splits the remaining milliseconds into two-digit fields. For 3,599,000 ms, hours are
            // 0, minutes are 59 − 0 = 59 and seconds are 3599 − 59×60 = 59, shown as 00:59:59.
            @SuppressLint("NewApi")
            public void onTick(long millisUntilFinished) {
                long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                // Hours above 99 wrap by modulo 99 to fit in two digits, so 100 shows as 01.
                if (hour > 99) {
                    hour = hour % 99;
                }
                remainHours.setText(String.format("%02d",
                        hour));
                remainMinuts.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(millisUntilFinished))
                ));
                remainSeconds.setText(String
                        .format("%02d", TimeUnit.MILLISECONDS
                                .toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(millisUntilFinished))));
            }

            // At zero it shows 00 in every field and asks the server for the remaining time again.
            // This time the minus one is not applied, and a second countdown replaces this one in
            // the same field.
            @Override
            public void onFinish() {
                remainHours.setText("00");
                remainMinuts.setText("00");
                remainSeconds.setText("00");
                GApiRequest<ArrayList<Integer>> incredibleOffersRequest = new GApiRequest<>();
                incredibleOffersRequest.GApiCall(MainActivity.this, "IncredibleOffer/GetIncredibleOfferRemainingTime", new GWebListener<ArrayList<Integer>>() {
                    @Override
                    public void onResponce(ArrayList<Integer> catMenuItems) {

                        // A non-null answer also makes the offers segment visible. A null answer
                        // sets 0, and the new timer finishes immediately.
                        if (catMenuItems != null) {
                            incredibleOffersSegment.setVisibility(View.VISIBLE);
                            incredibbleOffersRemainigTime = catMenuItems.get(0);
                        } else
                            incredibbleOffersRemainigTime = 0;

                        if (incredibleOffersTimer != null) incredibleOffersTimer.cancel();
                        incredibleOffersTimer = new CountDownTimer(incredibbleOffersRemainigTime * 1000, 1000) {

                            @SuppressLint("NewApi")
                            public void onTick(long millisUntilFinished) {
                                long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                                // This second countdown wraps hours modulo 24 instead, so 25 shows
                                // as 01.
                                if (hour > 24) {
                                    hour = hour % 24;
                                }
                                remainHours.setText(String.format("%02d",
                                        hour));
                                remainMinuts.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                                .toHours(millisUntilFinished))
                                ));
                                remainSeconds.setText(String
                                        .format("%02d", TimeUnit.MILLISECONDS
                                                .toSeconds(millisUntilFinished)
                                                - TimeUnit.MINUTES
                                                .toSeconds(TimeUnit.MILLISECONDS
                                                        .toMinutes(millisUntilFinished))));
                            }

                            // This onFinish is empty, so the refetch chain stops after one
                            // renewal.
                            @Override
                            public void onFinish() {
                            }
                        }.start();

                    }

                    @Override
                    public void onError(String string) {

                    }
                }, 0, new TypeToken<GApiResponse<ArrayList<Integer>>>() {
                }.getType(), null, null);
            }
        }.start();

    }

    /**
     * Picks sliderCount random banners, refills the slider and records one impression event per
     * picked banner. A null or empty list skips all of this, but showLayout still runs.
     */
    private void renderBanners(ArrayList<DTOBanner> bannerItems) {

        if (bannerItems != null && bannerItems.size() != 0) {
            int sliderCount = 3;
            try {
                String countS = ApiInformationKeeper.getInstance().getApiInformation().getSliderCount();

                // A null or empty count keeps the default of 3, and a non-numeric one makes
                // parseInt throw to the catch, which also keeps 3. A valid count is capped at the
                // list size, so a configured 5 with 4 banners gives 4.
                if ((countS != null) && (!countS.equalsIgnoreCase(""))) {
                    sliderCount = Integer.parseInt(countS);
                    sliderCount = (sliderCount <= bannerItems.size()) ? sliderCount : bannerItems.size(); // if sliderCount bigger then bannerItems size so set default count of slider to banner items count
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // removeAll with the list itself as argument empties it while keeping the instance
            // this adapter was given.
            mSliderBanners.removeAll(mSliderBanners);
            List<DTOBanner> sliderRandomBanner = Util.getRandomBanners(bannerItems, sliderCount);
            mSliderBanners.addAll(sliderRandomBanner);
            mBannerSliderAdapter.notifyDataSetChanged();
            // The indicator is bound to the pager again after each refill.
            mBannerIndicator.setViewPager(mBannerViewPager);

            mSliderBannerContainer.setVisibility(View.VISIBLE);
            mSliderBannerContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));

            //collect banner view events
            try {
                // Slider impressions are added for each picked banner without checking
                // viewedBannerIds, so they are counted on every call, whether or not the user
                // scrolls. A bad id stops the loop at that banner, and the events added before it
                // are kept.
                for (DTOBanner slidBanner : sliderRandomBanner) {

                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), slidBanner.getBannerType() != null ? slidBanner.getBannerType() : "");
                    map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), slidBanner.getId() + "");
                    map.put(SnowplowHelper.BannerKey.cmp.name(), slidBanner.getCampaignId() != null ? slidBanner.getCampaignId() : "0");
                    map.put(SnowplowHelper.BannerKey.landing.name(), slidBanner.getLinkValue() != null ? slidBanner.getLinkValue() : "");
                    map.put(SnowplowHelper.BannerKey.bannerId.name(), slidBanner.getBannerId() != null ? slidBanner.getBannerId() : "");
                    SnTrackerEventModel sn = new SnTrackerEventModel();
                    SnTrackerEventModel.Param param = new SnTrackerEventModel.Param();
                    param.setBannerId(Integer.parseInt(slidBanner.getBannerId()));
                    sn.setName(eventName);
                    sn.setDate(Util.getCurrentDateTime());
                    sn.setParams(param);
                    events.add(sn);
                }
            } catch (Exception error) {
                Log.e(TAG, "renderBanners: " + error.getMessage());
            }
        }

        showLayout();
    }

    /**
     * Builds one simple chip per category, labelled with the category title. A click opens
     * ProductCategoriesActivity with that category's id. The whole chip list is bound again on
     * each call.
     */
    private void renderCategoriesView(ArrayList<DTOCategoryWithSubCategory> categories) {
        ArrayList<ChipViewModel> chipViewModels = new ArrayList<>();
        for (DTOCategoryWithSubCategory category : categories) {
            chipViewModels.add(
                    new ChipViewModel<>(
                            ChipType.SIMPLE,
                            category.getCategory().getTitle(),
                            category,
                            new ChipViewModel.OnChipClickListener<DTOCategoryWithSubCategory>() {
                                @Override
                                public void onClick(DTOCategoryWithSubCategory businessModel) {
                                    startActivity(ProductCategoriesActivity.getIntent(
                                            MainActivity.this,
                                            businessModel.getCategory().getId()));
                                }
                            }
                    )
            );
        }

        mProductCategoriesChipsView.bindViewModel(chipViewModels);
    }

    /**
     * Refills the adapter's list in reverse server order and notifies the adapter, then publishes
     * the product ids to AppController and shows the segment.
     */
    private void renderIncredibbleOffers(ArrayList<DTOIncredibleOffer> incredibles) {
        showLayout();

        // Clearing with removeAll on itself keeps the same instance that incrediblelistAdapter
        // holds.
        dTOIncredibleOffers.removeAll(dTOIncredibleOffers);

        for (int i = incredibles.size() - 1; i >= 0; i--) {
            dTOIncredibleOffers.add(incredibles.get(i));
        }
        incrediblelistAdapter.notifyDataSetChanged();

        // Only the first render scrolls the row. Later refreshes, such as the fetch on each
        // resume, leave the user's position alone.
        if (isScrollIncredible)
            incredibleList.scrollToPosition(dTOIncredibleOffers.size() - 1);
        isScrollIncredible = false;

        // Ids are taken from incredibles in server order, not from the reversed copy. Each product
        // id must parse as an integer, or Integer.valueOf throws.
        ArrayList<Integer> incredibbleOffersId = new ArrayList<>();
        for (DTOIncredibleOffer product : incredibles) {
            incredibbleOffersId.add(Integer.valueOf(product.getProductId()));
        }
        AppController.getInstance().setIncredibbleOffersIds(incredibbleOffersId);

        incredibleOffersSegment.setVisibility(View.VISIBLE);

    }

    /**
     * position is one-based relative to mSliderBanners: position 1 reads index 0, and position 0
     * would throw IndexOutOfBoundsException. Navigation and the click log happen before tracking,
     * and tracking failures are only logged.
     */
    public void onSliderBannerClicked(int position) {
        DTOBanner click = mSliderBanners.get(position - 1);

        String linkType = mSliderBanners.get(position - 1).getLinkType();
        String linkValue = mSliderBanners.get(position - 1).getLinkValue();
        String linkTitle = mSliderBanners.get(position - 1).getTitle();

        goFromBanner(this, linkType, linkValue, linkTitle);

        UserEventLoggerImpl.getInstance().hitBannersClicked("Main Activity", "SLIDER BANNER", linkTitle);

        try {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(SnowplowHelper.BannerKey.adsPlacementType.name(), click.getBannerType() != null ? click.getBannerType() : "");
            map.put(SnowplowHelper.BannerKey.adsPlacementId.name(), click.getId() + "");
            map.put(SnowplowHelper.BannerKey.cmp.name(), click.getCampaignId() != null ? click.getCampaignId() : "0");
            map.put(SnowplowHelper.BannerKey.landing.name(), click.getLinkValue() != null ? click.getLinkValue() : "");
            map.put(SnowplowHelper.BannerKey.bannerId.name(), click.getBannerId() != null ? click.getBannerId() : "");
            SNTrackerHelper.bannerClickItem(Integer.parseInt(click.getBannerId()), click.getLinkValue());
        }catch (Exception ex){
            Log.e(TAG, "onSliderBannerClicked: " + ex.getMessage() );
        }

    }

    /**
     * Routes a banner link by its type: a product id, a product-list query, a category page
     * resolved by URL code, a web URL or a collection id. An unknown type starts nothing. linkType
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    public static void goFromBanner(final Context context, String linkType, final String linkValue, String title) {
        Intent intent;
        switch (linkType) {
            case "Product":
                intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", linkValue);
                context.startActivity(intent);
                break;
            case "ProductList":
                intent = ProductsListActivity.getIntent(linkValue, title, context);
                context.startActivity(intent);
                break;
            case "MainPage":
                // MainPage needs the numeric category id, so the activity starts only after
                // getCategoryIdByUrlCode returns it. If the lookup fails, nothing starts.
                getCategoryIdByUrlCode(context, linkValue, new CatIdListener() {
                    @Override
                    public void resid(int catId) {
                        Intent intent = new Intent(context, MainCategoryActivity.class);
                        intent.putExtra("categoryId", String.valueOf(catId));
                        intent.putExtra("QueryStringValue", linkValue);
                        context.startActivity(intent);
                    }
                });
                break;
            case "URL":

                // When the config has a link key title K, the URL gets 'K=android' joined by '?'
                // or by '&' if it already has a '?'. So 'page?a=1' becomes 'page?a=1&K=android'
                // and 'page' becomes 'page?K=android'. An empty or null key leaves the URL as it
                // is.
                String formatted = "?";
                String updatedLinkValue;

                if (ApiInformationKeeper.getInstance().getApiInformation().getConfig().getLinkKeyTitle() != null
                        && !ApiInformationKeeper.getInstance().getApiInformation().getConfig().getLinkKeyTitle().isEmpty()) {

                    if (linkValue.contains("?")) {
                        formatted = "&";
                    }

                    String platformPrefix = ApiInformationKeeper.getInstance().getApiInformation().getConfig().getLinkKeyTitle() + "=android";
                    updatedLinkValue = linkValue + formatted + platformPrefix;
                } else {
                    updatedLinkValue = linkValue;
                }

                // A URL containing that marker opens through ACTION_VIEW, so the system picks the
                // handler. Every other URL loads in WebViewActivity under the 'url' extra.
                if (updatedLinkValue.contains("biroonazapp")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(updatedLinkValue));
                } else {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", updatedLinkValue);
                }
                context.startActivity(intent);
                break;
            case "Collection":
                intent = new Intent(context, CollectionActivity.class);
                intent.putExtra("collectionId", String.valueOf(linkValue));
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Takes the last '/' segment of the query, so 'a/b/c' gives 'c'; split drops trailing empty
     * strings, so 'a/b/' gives 'b'. It then asks the server for that segment's category id. The
     * listener runs only on success, and errors are dropped, so callers get no callback then.
     */
    public static void getCategoryIdByUrlCode(final Context context, String queryString, final CatIdListener listener) {
        String[] splitted = queryString.split("/");
        String categoryUrl = splitted[splitted.length - 1];
        GApiRequest<Integer> catIdRequest = new GApiRequest<>();
        catIdRequest.GApiCall(
                context,
                "Category/GetCategoryIdByUrlCode?categoryUrlCode=" + categoryUrl,
                new GWebListener<Integer>() {
                    @Override
                    public void onResponce(Integer catid) {
                        listener.resid(catid);
                    }

                    @Override
                    public void onError(String string) {

                    }
                },
                0,
                new TypeToken<GApiResponse<Integer>>() {
                }.getType(),
                null, null);
    }

    /**
     * Callback for getCategoryIdByUrlCode that receives the resolved category id.
     */
    public interface CatIdListener {
        void resid(int catId);
    }

    /**
     * A null list gives a new empty list. A count at or above the size returns the input list
     * itself, in its own order. Otherwise each banner becomes a candidate weighted by
     * getDisplayWeight, and RouletteWheelSelection picks count of them with a fresh Random, so
     * banners with larger weights tend to be picked more often.
     */
    public static List<DTOBanner> getRandomBanners(List<DTOBanner> banners, int count) {
        if (banners == null) {
            return new ArrayList<>();
        } else if (count >= banners.size()) {
            return banners;
        }

        List<EvaluatedCandidate<DTOBanner>> normalizedCandidates
                = new ArrayList<>();
        for (DTOBanner banner : banners) {
            EvaluatedCandidate<DTOBanner> e =
                    new EvaluatedCandidate<DTOBanner>(banner, banner.getDisplayWeight());
            normalizedCandidates.add(e);
        }
        RouletteWheelSelection wheelSelection =
                new RouletteWheelSelection();
        return wheelSelection.select(normalizedCandidates, true, count, new Random());
    }

    /**
     * Chooses three ads through Util.getRandomBanners and stores them in randomAdsBannersList,
     * whose indexes 0 to 2 the scroll and click handlers map to adsBanner1 to adsBanner3. Each
     * slot is shown while its image loads, and hidden when the list has too few entries for it.
     */
    private void renderAdvertisementBanners(ArrayList<DTOBanner> banners) {
        getRandomBanners(banners, 3);

        randomAdsBannersList = Util.getRandomBanners(banners, 3);
        if (randomAdsBannersList.size() > 0) {
            // The image loads through VolleyHelper and is set on the slot from the listener.
            // Nothing happens on error, so the slot stays visible without that image.
            VolleyHelper.downloadAndMemoryCacheBitmap(randomAdsBannersList.get(0).getBannerPathMobile(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bmp = response.getBitmap();
                    adsBanner1.setImageBitmap(bmp);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }

            });
            adsBanner1.setVisibility(View.VISIBLE);
        } else {
            adsBanner1.setVisibility(View.GONE);
        }

        if (randomAdsBannersList.size() > 1) {

            VolleyHelper.downloadAndMemoryCacheBitmap(randomAdsBannersList.get(1).getBannerPathMobile(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bmp = response.getBitmap();
                    adsBanner2.setImageBitmap(bmp);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            adsBanner2.setVisibility(View.VISIBLE);
        } else {
            adsBanner2.setVisibility(View.GONE);
        }

        if (randomAdsBannersList.size() > 2) {
            VolleyHelper.downloadAndMemoryCacheBitmap(randomAdsBannersList.get(2).getBannerPathMobile(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bmp = response.getBitmap();
                    adsBanner3.setImageBitmap(bmp);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            adsBanner3.setVisibility(View.VISIBLE);
        } else {
            adsBanner3.setVisibility(View.GONE);
        }
    }

    /**
     * The response holds one result per top list: index 1 fills the latest row and index 0 the
     * popular row. get(1) throws rather than returning null when there are fewer than two entries,
     * so the null checks cover only null entries. Each row is rebuilt with a new adapter over its
     * refilled list and then faded in.
     */
    private void renderAllTopLists(ElasticTopList response) {

        if (response == null)
            return;

        if (response.getResponses().get(1) != null) {
            List<ElasticProductFilter.hitsObject> items = response.getResponses().get(1).getHits().getHits();

            // Cleared in place and refilled in reverse, so hits [a, b, c] become [c, b, a].
            // Scrolling to the last index then shows a.
            latestProductsList.removeAll(latestProductsList);

            for (int i = items.size() - 1; i >= 0; i--) {
                latestProductsList.add(items.get(i));
            }

            latestProductsAdapter = new HorizontalRecyclerAdapter(latestProductsList, 1);
            solberiaRecommendationRecyclerView.setAdapter(latestProductsAdapter);
            solberiaRecommendationRecyclerView.scrollToPosition(latestProductsList.size() - 1);

            mSolberiaLatestFrame.setVisibility(View.VISIBLE);
            mSolberiaLatestFrame.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }

        // Popular row, built with the same steps from index 0.
        if (response.getResponses().get(0) != null) {
            List<ElasticProductFilter.hitsObject> items = response.getResponses().get(0).getHits().getHits();
            popularProductsList.removeAll(popularProductsList);

            for (int i = items.size() - 1; i >= 0; i--) {
                popularProductsList.add(items.get(i));
            }

            popularProductsAdapter = new HorizontalRecyclerAdapter(popularProductsList, 2);
            popularProductsRecyclerView.setAdapter(popularProductsAdapter);
            popularProductsRecyclerView.scrollToPosition(popularProductsList.size() - 1);

            mPopularProductsFrame.setVisibility(View.VISIBLE);
            mPopularProductsFrame.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
    }

    /**
     * Builds the exclusive row from the collection's child hits and fades it in. A null collection
     * changes nothing.
     */
    private void renderExclusiveProducts(DTOCollection dtoCollection) {

        if (dtoCollection == null)
            return;

        // The field list is cleared, children are appended to it, and the whole
        // list is then reversed. getHitsParent() must not be null.
        hitsChildList.clear();
        if (dtoCollection.getHitsParent().getHitsChildList() != null && dtoCollection.getHitsParent().getHitsChildList().size() != 0) {

            for (int i = 0; i < dtoCollection.getHitsParent().getHitsChildList().size(); i++) {
                hitsChildList.add(dtoCollection.getHitsParent().getHitsChildList().get(i));
            }
        }
        Collections.reverse(hitsChildList);

        // A new adapter replaces the old one on every call, so the row is rebuilt rather than
        // notified.
        exclusiveAdapter = new HorizontalRecyclerAdapter(hitsChildList, 4);
        exclusiveRecyclerView.setAdapter(exclusiveAdapter);
        exclusiveRecyclerView.scrollToPosition(hitsChildList.size() - 1);

        mExclusiveFrame.setVisibility(View.VISIBLE);
        mExclusiveFrame.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }

    /**
     * Creates the home-screen requests and hands each one to addWebApiRequestToLoadList instead of
     * sending it here. Each response goes to its render method. Errors are ignored for the slider,
     * categories, remaining time, ads and top lists, hide the view for shortcuts, and are logged
     * for exclusives.
     */
    @Override
    public void makeApiRequests() {
        WebApiRequest sliderBannersRequest = WebApi.makeGetBannersRequest(this, "Slider", "", new GWebListener<ArrayList<DTOBanner>>() {
            @Override
            public void onResponce(ArrayList<DTOBanner> bannerItems) {
                renderBanners(bannerItems);
            }

            @Override
            public void onError(String string) {

            }
        });
        addWebApiRequestToLoadList(sliderBannersRequest);

        WebApiRequest getCategoriesRequest = WebApi.makeGetMainMenuRequest(this, new GWebListener<ArrayList<DTOCategoryWithSubCategory>>() {
            @Override
            public void onResponce(ArrayList<DTOCategoryWithSubCategory> dtoCategoryWithSubCategories) {
                renderCategoriesView(dtoCategoryWithSubCategories);
            }

            @Override
            public void onError(String string) {

            }
        });
        addWebApiRequestToLoadList(getCategoriesRequest);

        WebApiRequest incredibleOffersRemainingTimeRequest = WebApi.makeGetIncredibleOfferRemainingTimeRequest(new GWebListener<ArrayList<Integer>>() {
            @Override
            public void onResponce(ArrayList<Integer> catMenuItems) {
                renderIncredibleOffersRemainingTime(catMenuItems);
            }

            @Override
            public void onError(String string) {

            }
        });
        addWebApiRequestToLoadList(incredibleOffersRemainingTimeRequest);

        // Passes '0' and the address from Utilities.getIpAddress. A null body is handled like an
        // error and hides the shortcut view.
        WebApiRequest shortcutBannersRequest = WebApi.makeGetShortcutBannersRequest(
                this,
                "0",
                Utilities.getIpAddress(),
                new GWebListener<ArrayList<ArrayList<Banner>>>() {
                    @Override
                    public void onResponce(ArrayList<ArrayList<Banner>> arrayLists) {
                        if (arrayLists != null) {
                            renderShortcutBanners(arrayLists);
                        } else {
                            mShortcutBannersView.setVisibility(View.GONE);
                            Log.e(TAG, "There is no any Shortcut banner...");
                        }
                    }

                    @Override
                    public void onError(String string) {
                        mShortcutBannersView.setVisibility(View.GONE);
                        Log.e(TAG, "cannot get Shortcut banners from the network!");
                    }
                });
        addWebApiRequestToLoadList(shortcutBannersRequest);

        WebApiRequest getAdvertisementBanners = WebApi.makeGetBannersRequest(this, "Advertisement", "null", new GWebListener<ArrayList<DTOBanner>>() {
            @Override
            public void onResponce(ArrayList<DTOBanner> banners) {
                renderAdvertisementBanners(banners);
            }

            @Override
            public void onError(String string) {

            }
        });
        addWebApiRequestToLoadList(getAdvertisementBanners);

        WebApiRequest getAllTopLists = WebApi.makeGetAllTopListsRequest(this, 0, new GWebListener<ElasticTopList>() {
            @Override
            public void onResponce(ElasticTopList topList) {
                renderAllTopLists(topList);
            }

            @Override
            public void onError(String string) {

            }
        });
        addWebApiRequestToLoadList(getAllTopLists);

        WebApiRequest getExclusiveProductsRequest = WebApi.makeGetHorizontalExclusiveListsRequest(this, 0, SIZE_EXCLUSIVE, new GWebListener<DTOCollection>() {
            @Override
            public void onResponce(DTOCollection dtoCollection) {
                renderExclusiveProducts(dtoCollection);
            }

            @Override
            public void onError(String string) {
                Log.e(TAG, "Can not get Exclusive Products: " + string);
            }
        });
        addWebApiRequestToLoadList(getExclusiveProductsRequest);
    }

    /**
     * Acts only when the shortcut banners were visible at the last scroll change. It then
     * vibrates, refreshes the shortcut banners and logs a shake event; otherwise the shake is
     * ignored.
     */
    @Override
    public void hearShake() {
        if (mShortcutBannersView != null && mShortcutBannersViewIsVisible) {
            Utilities.vibrate(100);
            mShortcutBannersView.refresh();

            //hit shake event in Analytic
            UserEventLoggerImpl.getInstance().hitShake("Main Activity");
        }
    }

    /**
     * Sends birthday and gender to BatchHelper once, tracked by 'is_info_sent' in its own
     * preferences file. The flag is written only after both attributes are set. A missing person,
     * an empty birth date or a parse failure leaves it false, and the next onResume tries again.
     */
    private void sendUserInfoToBatch() {
        //Send users info (Birthday and gender)
        SharedPreferences preferences = getSharedPreferences("user_info_analytics_prefs", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = preferences.edit();
        boolean isInfoSent = preferences.getBoolean("is_info_sent", false);
        if (!isInfoSent) {
            if (User.getPersonInfo() != null) {
                if (User.getPersonInfo().getBirthDate() != null && !User.getPersonInfo().getBirthDate().equals("")) {
                    try {
                        // Keeps the part before 'T' of the stored timestamp and parses it as
                        // yyyy-MM-dd with an English locale, so digits and separators are read the
                        // same way whatever the device language.
                        String birth = User.getPersonInfo().getBirthDate().split("T")[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date date = sdf.parse(birth);
                        BatchHelper.setAttribute("birthday", date);
                        BatchHelper.setAttribute("gender", User.getPersonInfo().isMan() ? "male" : "female");
                        // apply writes to disk asynchronously, but the new value can be read from
                        // these preferences at once, so the check above sees it on the next
                        // resume.
                        prefEditor.putBoolean("is_info_sent", true);
                        prefEditor.apply();
                    } catch (Exception e) {
                        Log.e("BatchPersonInfo", e.getMessage());
                    }
                }
            }
        }
    }
}
