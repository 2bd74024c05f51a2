/*
 * Shows a scrolling grid or list of products, acting as the view for a ProductsListPresenter
 * through ProductsListMainView. onCreate builds the RecyclerView, the view-type toggle, the filter
 * and go-to-top buttons, then attaches the presenter and asks it for products. Scrolling, retry
 * snackbars, the filter dialog and the sort spinner all send further requests back to the
 * presenter, which calls in here to add products, switch progress and error states, and clear the
 * list. Each page shown, or an empty result, is also sent as a Snowplow search event built from
 * the presenter's sort, category, keyword, campaign and checked filters. Static getIntent
 * overloads pack the launch extras.
 */
package com.solberia.productlist.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.app.AppController;
import com.solberia.productlist.adapters.ProductsListAdapter;
import com.solberia.productlist.adapters.SortTypeSelectorAdapter;
import com.solberia.productlist.models.Product;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.models.ProductFilterAttribute;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.models.SearchCategory;
import com.solberia.productlist.models.SortType;
import com.solberia.productlist.models.ViewType;
import com.solberia.productlist.presenters.ProductFiltersPresenter;
import com.solberia.productlist.presenters.ProductsListPresenter;
import com.solberia.productlist.utils.EqualSpaceItemDecoration;
import com.solberia.productlist.utils.GoTopBehaviorManager;
import com.solberia.productlist.utils.InfiniteScrollProvider;
import com.solberia.productlist.utils.OnLoadMoreListener;
import com.solberia.productlist.utils.ProductsSpanCountCalculator;
import com.solberia.productlist.utils.ProductsViewTypesManager;
import com.solberia.productlist.views.custom.SafeGridLayoutManager;
import com.solberia.productlist.views.dialogs.ProductFiltersDialog;
import com.solberia.views.TextViewTypeFace;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.snowplow.SnowplowHelper;
import com.solberia.xei.view.MaterialProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductsListActivity extends BaseActivity implements OnLoadMoreListener, ProductsListMainView {

    public static final String EXTRA_KEY_PRODUCT_CATEGORY = "category";
    /**
     * Its value matches the literal "categoryUrl" that the category URL overloads of getIntent put
     * directly.
     */
    public static final String EXTRA_KEY_PRODUCT_CATEGORY_URL = "categoryUrl";
    public static final String EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS = "csvParameters";
    public static final String EXTRA_KEY_PAGE_TITLE = "pageTitle";

    /**
     * Created in onCreate; user actions and lifecycle steps here are passed on to it, and the
     * analytics code reads the page, keyword, campaign, sort and filters back through its getters.
     */
    ProductsListPresenter presenter;
    private GoTopBehaviorManager goTopBehaviorManager;
    private ProductsListAdapter adapter;

    private RecyclerView recyclerView;
    private SafeGridLayoutManager layoutManager;
    private MaterialProgressWheel primaryProgressBar;
    private TextViewTypeFace txtNoProductsMessage;

    /**
     * Starts as the manager's default and moves to the next type on each toggle tap;
     * onViewTypeChange reads this field for the icon, saved id and adapter type.
     */
    private ViewType currentViewType;
    private ImageView viewTypeChanger;
    private ImageView filterIndicator;
    private ProductsViewTypesManager viewTypesManager;
    private ProductsSpanCountCalculator spanCountCalculator;
    private Spinner sortProductsSpinner;
    /**
     * Lets the sort spinner's first onItemSelected call pass without re-sorting, because a Spinner
     * reports its initial selection once it is laid out.
     */
    private boolean isFirstTimeItemSelected = true;

    // Items of view types 3 and 4 take the whole row
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Full-row items return the current span count, so with 2 columns they get span 2 and
            // fill the row; every other item takes one column.
            if (adapter.getItemViewType(position) == 3 ||
                    adapter.getItemViewType(position) == 4) {
                return layoutManager.getSpanCount();
            }
            return 1;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        spanCountCalculator = new ProductsSpanCountCalculator(this);
        presenter = new ProductsListPresenter();
        // Views, adapter and layout manager are built before attachView and getProducts, so they
        // exist if the presenter calls back into the view right away.
        setupViews();
        presenter.attachView(this);
        presenter.getProducts();
        // Runs after attachView because the title comes from presenter.getViewTitle().
        setupToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is told of start and stop in the matching lifecycle callbacks below.
        presenter.onViewStarted();
    }

    private void setupViews() {
        // Must run before setupViewTypeChanger and setupGoToTopButton, which use recyclerView,
        // layoutManager and adapter.
        setupRecyclerView();
        setupViewTypeChanger();
        setupFilterChooser();
        setupGoToTopButton();
        primaryProgressBar = (MaterialProgressWheel) findViewById(R.id.primary_progress_bar);
        filterIndicator = (ImageView) findViewById(R.id.filter_indicator_image_view);
        txtNoProductsMessage = (TextViewTypeFace) findViewById(R.id.text_no_product_message);
    }

    private void setupFilterChooser() {
        View filterSelectorFrame = findViewById(R.id.filter_selector_frame);
        filterSelectorFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the presenter's current filters and selected query strings, so the dialog
                // opens with the current selection already checked.
                showFilterChooser(presenter.getProductFilters(), presenter.getQueryStrings());
            }
        });
    }

    private void setupViewTypeChanger() {
        viewTypeChanger = (ImageView) findViewById(R.id.view_type_changer);
        viewTypesManager = new ProductsViewTypesManager(this);
        currentViewType = viewTypesManager.getDefaultViewType();
        viewTypeChanger.setImageDrawable(currentViewType.getIcon());
        viewTypeChanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles to the type after the current id, then applies it and fades the list in
                // over 300 ms, keeping the end state.
                currentViewType = viewTypesManager.getNextViewType(currentViewType.getId());
                onViewTypeChange(currentViewType);
                Animation fadeInAnimation = AnimationUtils.loadAnimation(ProductsListActivity.this, R.anim.fade_in);
                fadeInAnimation.setDuration(300);
                fadeInAnimation.setFillAfter(true);
                recyclerView.startAnimation(fadeInAnimation);
            }
        });
        // Applies the default type once at setup, setting the real span count in place of the 1
        // used when the layout manager was built.
        onViewTypeChange(currentViewType);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new ProductsListAdapter(this, recyclerView);
        // A span count of 1 is only a starting value; onViewTypeChange replaces it.
        layoutManager = new SafeGridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.addItemDecoration(new EqualSpaceItemDecoration(this, R.dimen.product_list_row_product_item_margin));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        InfiniteScrollProvider infiniteScrollProvider = new InfiniteScrollProvider();
        // Registers this activity as the OnLoadMoreListener, so scrolling to load more ends in
        // onLoadMore and another presenter request.
        infiniteScrollProvider.attach(recyclerView, this);
    }


    private void setupToolbar() {
        toolbarAction("");
        activityTitle.setTypeface(AppController.getInstance().iran_new);
        // The U+200F right-to-left mark in front makes the title lay out right to left.
        activityTitle.setText("\u200F" + presenter.getViewTitle());
        solberiaIC.setVisibility(View.GONE);
        activityTitle.setVisibility(View.VISIBLE);
        toggleBtn.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
    }

    private void setupGoToTopButton() {
        ImageView btnGoToTop = (ImageView) findViewById(R.id.btn_scroll_top);
        btnGoToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls smoothly to the first item; GoTopBehaviorManager decides when this
                // button is shown.
                recyclerView.smoothScrollToPosition(0);
            }
        });
        goTopBehaviorManager = new GoTopBehaviorManager();
        goTopBehaviorManager.attach(this, recyclerView, layoutManager, btnGoToTop);
    }

    /**
     * The overloads differ only by parameter types and order, so getIntent(context, s) packs query
     * strings while getIntent(s, context) packs a category URL.
     */
    public static Intent getIntent(Context context, String csvString) {
        Intent intent = new Intent(context, ProductsListActivity.class);
        intent.putExtra(EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS, csvString);
        return intent;
    }

    public static Intent getIntent(Context context, String productCategory, String csvString) {
        Intent intent = new Intent(context, ProductsListActivity.class);
        intent.putExtra(EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS, csvString);
        intent.putExtra(EXTRA_KEY_PRODUCT_CATEGORY, productCategory);
        return intent;
    }

    /**
     * Puts only the category URL, with no query string or title.
     */
    public static Intent getIntent(String categoryUrl, Context context) {
        Intent intent = new Intent(context, ProductsListActivity.class);
        intent.putExtra("categoryUrl", categoryUrl);
        return intent;
    }

    /**
     * Query-string CSV plus a page title; (String, Context, String) below instead treats the first
     * string as a category URL.
     */
    public static Intent getIntent(String csvString, String pageTitle, Context context){
        Intent intent = new Intent(context, ProductsListActivity.class);
        intent.putExtra(EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS, csvString);
        intent.putExtra(EXTRA_KEY_PAGE_TITLE, pageTitle);
        return intent;
    }

    public static Intent getIntent(String categoryUrl, Context context, String pageTitle){
        Intent intent = new Intent(context, ProductsListActivity.class);
        intent.putExtra("categoryUrl", categoryUrl);
        intent.putExtra(EXTRA_KEY_PAGE_TITLE, pageTitle);
        return intent;
    }

    public static Intent getIntent(Context context, String productCategory, String csvString, String pageTitle){
        Intent intent = new Intent(context, ProductsListActivity.class);
        intent.putExtra(EXTRA_KEY_PRODUCT_CATEGORY, productCategory);
        intent.putExtra(EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS, csvString);
        intent.putExtra(EXTRA_KEY_PAGE_TITLE, pageTitle);
        return intent;
    }
    /**
     * The only overload that packs all four extras: category, category URL, query string CSV and
     * page title.
     */
    public static Intent getIntent(Context context, String productCategory,String categoryUrl, String csvString, String pageTitle){
        Intent intent = new Intent(context, ProductsListActivity.class);
        intent.putExtra(EXTRA_KEY_PRODUCT_CATEGORY, productCategory);
        intent.putExtra(EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS, csvString);
        intent.putExtra(EXTRA_KEY_PAGE_TITLE, pageTitle);
        intent.putExtra("categoryUrl", categoryUrl);
        return intent;
    }


    @Override
    public void onLoadMore() {
        // Same call as in onCreate and the retry snackbar; which page it fetches is left to the
        // presenter.
        presenter.getProducts();
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getExtras() {
        // Intent.getExtras returns null when the intent carries no extras.
        return getIntent().getExtras();
    }

    @Override
    public void showProducts(List<Product> products, boolean isFirstTime) {
        txtNoProductsMessage.setVisibility(View.GONE);
        // Falls back to an empty map if building the query throws; the builder returns null when
        // the presenter has no filters or query strings.
        Map<String, Object> query = new LinkedHashMap<>();
        try {
            query=parseFiltersToSnowplowQuery();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The adapter also gets the page, keyword and query along with the products.
        adapter.addProducts(products,presenter.getPage(),presenter.getKeyword(),query);
        // A later load that is back on page 1, as after a filter or sort change, pulses the list:
        // scale to 103% around its centre for 250 ms, then back to 100% for 250 ms.
        if (!isFirstTime && presenter.getPage() == 1){
            ScaleAnimation scaleUpAnimation = new ScaleAnimation(
                    1.0f, 1.03f, 1.0f, 1.03f, recyclerView.getWidth() / 2,
                    recyclerView.getHeight() / 2);
            scaleUpAnimation.setDuration(250);
            scaleUpAnimation.setInterpolator(new DecelerateInterpolator());
            scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The scale-down starts only when the scale-up ends, which gives the pulse its
                    // two steps.
                    ScaleAnimation scaleDownAnimation = new ScaleAnimation(
                            1.03f, 1.0f, 1.03f, 1.0f, recyclerView.getWidth() / 2,
                            recyclerView.getHeight() / 2);
                    scaleDownAnimation.setDuration(250);
                    scaleDownAnimation.setInterpolator(new DecelerateInterpolator());
                    scaleDownAnimation.setFillAfter(true);
                    recyclerView.startAnimation(scaleDownAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            recyclerView.startAnimation(scaleUpAnimation);
        }
        // Runs whether or not the pulse played, so every shown page is reported.
        sendDataToSnowplow(products);
    }

    @Override
    public void showPrimaryProgressBar() {
        Log.d(TAG, "showPrimaryProgressBar() called with: ");
        primaryProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFooterProgressBar() {
        Log.d(TAG, "showFooterProgressBar() called");
        // The footer progress bar is drawn by the adapter, so only a flag is set here.
        adapter.setMustShowProgressBar(true);
    }

    @Override
    public void hideProgressBars() {
        primaryProgressBar.setVisibility(View.GONE);
        // Clears both indicators, the full-screen wheel and the adapter footer.
        adapter.setMustShowProgressBar(false);
    }

    @Override
    public void showGetProductsErrorMessage() {
        Utilities.showRtlSnackbar(findViewById(android.R.id.content), getString(R.string.error_network),
                getString(R.string.action_retry), R.color.solberia_indigo_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry repeats the product request, and the presenter's state decides
                        // what is fetched.
                        presenter.getProducts();
                    }
                });
    }

    @Override
    public void showGetFiltersErrorMessage() {
        Utilities.showRtlSnackbar(findViewById(android.R.id.content), getString(R.string.error_network),
                getString(R.string.action_retry), R.color.solberia_indigo_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry for this error refetches filters and sort types instead of
                        // products.
                        presenter.getFiltersAndSortTypes();
                    }
                });
    }

    @Override
    public void showNoProductsMessage() {
        txtNoProductsMessage.setVisibility(View.VISIBLE);
        // Reports an empty search: null products give pageSize 0 and an empty resultArray.
        sendDataToSnowplow(null);
    }

    @Override
    public void showFilterIcon() {
        // Swaps in the checked filter icon to show that filters are active; hideFilterIcon puts
        // back the plain one.
        filterIndicator.setImageDrawable(ResourcesCompat.
                getDrawable(getResources(), R.drawable.ic_filter_list_check_grey600_24dp, null));
    }

    @Override
    public void hideFilterIcon() {
        filterIndicator.setImageDrawable(ResourcesCompat.
                getDrawable(getResources(), R.drawable.ic_filter_list_grey600_24dp, null));
    }

    @Override
    public void showFilterChooser(ProductFilters productFilters, String[] selectedAttributes) {
        // A new dialog is built on each tap; its callback hands the chosen attribute query string
        // to the presenter.
        ProductFiltersDialog productFiltersDialog = new ProductFiltersDialog(this,
                R.style.animation_filterDialog, new ProductFiltersDialog.OnFilterButtonClicked() {
            @Override
            public void onClick(String querySelectedAttributes) {
                // Hides the go-to-top button before the list is refiltered.
                if (goTopBehaviorManager.isVisible())
                    goTopBehaviorManager.hideFab();
                presenter.filterProducts(querySelectedAttributes);
            }
        });
        // The dialog's own presenter starts from the current filters and the already selected
        // attributes.
        ProductFiltersPresenter filtersPresenter = new ProductFiltersPresenter(productFilters, selectedAttributes);
        productFiltersDialog.setPresenter(filtersPresenter);
        productFiltersDialog.show();
    }

    @Override
    public void setupSortTypeSelector(final List<SortType> sortTypes, int selectedPosition) {
        sortProductsSpinner = (Spinner) findViewById(R.id.sort_type_selector_spinner);
        // Called by the presenter once sort types are known; selectedPosition sets the initial
        // choice.
        SortTypeSelectorAdapter sortTypeSelectorAdapter = new SortTypeSelectorAdapter(this,
                R.layout.sort_spinner_item, sortTypes);
        sortProductsSpinner.setAdapter(sortTypeSelectorAdapter);
        sortProductsSpinner.setSelection(selectedPosition);
        View sortSelectorFrame = findViewById(R.id.sort_type_selector_frame);
        sortSelectorFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the whole frame a tap target that opens the spinner's dropdown.
                sortProductsSpinner.performClick();
            }
        });
        sortProductsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Skips the spinner's initial selection callback so the list is not re-sorted by
                // the preselected entry.
                if (isFirstTimeItemSelected) {
                    isFirstTimeItemSelected = false;
                    return;
                }
                // Positions map straight into sortTypes, which also fills the spinner adapter.
                presenter.changeSortType(sortTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void resetList() {
        // Empties the adapter, as before the presenter loads a fresh first page.
        adapter.clear();
    }

    @Override
    public void onViewTypeChange(ViewType viewType) {
        // Only the span count comes from the parameter; the icon, saved id and adapter type come
        // from currentViewType, so callers set that field first, as both calls here do.
        layoutManager.setSpanCount(spanCountCalculator.getSpanCount(viewType));
        viewTypeChanger.setImageDrawable(currentViewType.getIcon());
        // Saves the choice through the manager.
        viewTypesManager.saveUserSelectedViewType(currentViewType.getId());
        adapter.setItemsViewType(currentViewType.getId());
    }

    @Override
    public void showCategories(List<SearchCategory> searchCategories) {
        adapter.setCategories(searchCategories);
    }

    @Override
    public void onViewTitleChange(String title) {
        // Uses the same right-to-left mark prefix as setupToolbar.
        activityTitle.setText("\u200F" + title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onViewStopped();
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so the presenter drops its reference to this view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes columns for the new orientation with the current view type; the calculator
        // works out the count.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){

           Log.i(TAG, "orientation changed! ");
            layoutManager.setSpanCount(spanCountCalculator.getSpanCount(currentViewType));

        }
    }
    private void sendDataToSnowplow(List<Product> products) {
        try {
            // Map of filters, sort and category from parseFiltersToSnowplowQuery, with campaign or
            // keyword added below.
            Map<String, Object> query = parseFiltersToSnowplowQuery();
            Map<String, Object> snowplowMap = new LinkedHashMap<>();
            List<Integer> resultArray = new ArrayList<>();
            int pageSize = 0;

            // Collects product ids in order; with null products the list stays empty and pageSize
            // stays 0.
            if (products != null) {
                for (Product product : products) {
                    resultArray.add(product.getId());
                }
                pageSize = products.size();
            }

            int pageNumber = presenter.getPage();
            String[] term = null;
            if (presenter.getKeyword() != null) {
                // Splits the keyword on single spaces, e.g. "red shoes" gives ["red", "shoes"].
                term = presenter.getKeyword().split(" ");
            }
            String campaign = presenter.getCampaign();

            // The clicked product keys are sent as null and totalResult as 0, since this event
            // reports a result page and not a click.
            snowplowMap.put(SnowplowHelper.SearchKey.clickedProductId.name(), null);
            snowplowMap.put(SnowplowHelper.SearchKey.clickedProductIndex.name(), null);
            snowplowMap.put(SnowplowHelper.SearchKey.clickedProductRow.name(), null);
            snowplowMap.put(SnowplowHelper.SearchKey.clickedProductColumn.name(), null);
            snowplowMap.put(SnowplowHelper.SearchKey.totalResult.name(), 0);
            snowplowMap.put(SnowplowHelper.SearchKey.pageNumber.name(), pageNumber);
            snowplowMap.put(SnowplowHelper.SearchKey.pageSize.name(), pageSize);
            snowplowMap.put(SnowplowHelper.SearchKey.resultArray.name(), resultArray);
            // Campaign takes priority: when present, "q" is not added even if there is a keyword.
            if (campaign != null) {
                query.put("campaign", campaign);
            } else if (presenter.getKeyword() != null) {
                query.put("q", presenter.getKeyword());
            }
            // The query entry is sent only when at least one filter, sort, category, campaign or
            // keyword went into it.
            if (query.size() != 0) {
                snowplowMap.put(SnowplowHelper.SearchKey.query.name(), query);
            }

            // term is sent only without a campaign: the split keyword if there is one, else an
            // empty list; with a campaign it is left out.
            if (term != null && campaign == null) {
                snowplowMap.put(SnowplowHelper.SearchKey.term.name(), Arrays.asList(term));
            } else if (term == null && campaign == null) {
                snowplowMap.put(SnowplowHelper.SearchKey.term.name(), new ArrayList<>());
            }

            SnowplowHelper.getSnowplowHelperInstance().search(snowplowMap);


        } catch (Exception e) {
            // Any failure while building or sending is only logged, so analytics never interrupts
            // the list.
            Log.e(TAG, "sendDataToSnowplow: " + e.getMessage());
        }
    }

    /**
     * Builds the analytics query from the presenter's sort, category and checked filter
     * attributes, keyed by filter type; returns null when filters or query strings are missing.
     */
    private Map<String, Object> parseFiltersToSnowplowQuery() {
        Map<String, Object> query = new LinkedHashMap<>();
        Map<String, Object> attrMap = new LinkedHashMap<>();
        List<String> brandList = new ArrayList<>();
        List<String> colorList = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        List<String> priceList = new ArrayList<>();
        List<String> sizeList = new ArrayList<>();
        List<ProductFilterAttribute> priceAttributes = new ArrayList<>();
        SortType sortType = presenter.getSortType();
        if (sortType != null) {
            query.put("sort", sortType.getSearchQueryString());
        }
        String categoryUrl = presenter.getCategoryUrl();

        if (categoryUrl != null) {
            query.put("category", categoryUrl);
        }
        ProductFilters filters = presenter.getProductFilters();
        if (filters != null && presenter.getQueryStrings() != null) {
            // Marks as checked the attributes named in the current query strings before they are
            // read below.
            filters.setCheckedFilterAttributes(presenter.getQueryStrings());
            for (ProductFilter productFilter : filters) {
                if (productFilter.getType() == 0) {
                    for (ProductFilterAttribute productFilterAttribute : productFilter.getProductFilterAttributes()) {
                        if (productFilterAttribute.isChecked()) {
                            // Keeps the second segment of a dash-separated query string, e.g.
                            // "x-abc" gives "abc"; the brand, color, type and size lists all use
                            // this rule.
                            brandList.add(productFilterAttribute.getQueryString().split("-")[1]);
                        }
                    }
                } else if (productFilter.getType() == 1) {

                    for (ProductFilterAttribute productFilterAttribute : productFilter.getProductFilterAttributes()) {

                        if (productFilterAttribute.isChecked()) {

                            colorList.add(productFilterAttribute.getQueryString().split("-")[1]);
                        }
                    }

                } else if (productFilter.getType() == 6) {
                    for (ProductFilterAttribute productFilterAttribute : productFilter.getProductFilterAttributes()) {

                        if (productFilterAttribute.isChecked()) {
                            typeList.add(productFilterAttribute.getQueryString().split("-")[1]);
                        }
                    }
                } else if (productFilter.getType() == 3) {
                    // Kept so a single checked "Min" price can take its max from the last price
                    // attribute below.
                    priceAttributes = productFilter.getProductFilterAttributes();
                    for (ProductFilterAttribute productFilterAttribute : priceAttributes) {

                        if (productFilterAttribute.isChecked()) {
                            // Price query strings are stored whole; min and max are split out
                            // after the loop.
                            priceList.add(productFilterAttribute.getQueryString());
                        }
                    }
                } else if (productFilter.getType() == 4) {

                    for (ProductFilterAttribute productFilterAttribute : productFilter.getProductFilterAttributes()) {

                        if (productFilterAttribute.isChecked()) {
                            sizeList.add(productFilterAttribute.getQueryString().split("-")[1]);
                        }

                    }
                } else if (productFilter.getType() == 5) {

                    for (ProductFilterAttribute productFilterAttribute : productFilter.getProductFilterAttributes()) {

                        // Checked "NO" gives status "1" and checked "YES" gives "2",
                        // case-insensitively; if both are checked, the later attribute in the list
                        // wins.
                        if (productFilterAttribute.getFaTitle().equalsIgnoreCase("NO")) {
                            if (productFilterAttribute.isChecked()) {
                                query.put("status", "1");
                            }
                        } else if (productFilterAttribute.getFaTitle().equalsIgnoreCase("YES")) {
                            if (productFilterAttribute.isChecked()) {
                                query.put("status", "2");
                            }
                        }
                    }

                } else if (productFilter.getType() == 7) {
                    List<String> attrList = new ArrayList<>();
                    String key = "";
                    for (ProductFilterAttribute productFilterAttribute : productFilter.getProductFilterAttributes()) {
                        String queryString = productFilterAttribute.getQueryString();
                        if (queryString != null) {
                            // The key is the part before the first underscore, e.g. "k_a-v" gives
                            // "k"; each attribute with a query string overwrites it, so the last
                            // one sets the key.
                            String[] result = queryString.split("_");
                            if (result.length != 0) {
                                key = result[0];
                            }
                        }

                        if (productFilterAttribute.isChecked()) {
                            attrList.add(productFilterAttribute.getQueryString().split("-")[1]);
                        }
                    }
                    if (attrList.size() != 0) {
                        // Only filters with a checked attribute are added; two type 7 filters with
                        // the same key leave only the later list.
                        attrMap.put(key, attrList);
                    }
                }
            }

            if (brandList.size() != 0) {
                query.put("brand", brandList);
            }

            if (colorList.size() != 0) {
                query.put("color", colorList);
            }
            if (typeList.size() != 0) {
                query.put("type", typeList);
            }
            Map<String, String> temp = new LinkedHashMap<>();

            // Two checked prices give min from the first and max from the second, e.g. "a-10" and
            // "b-50" give min 10 and max 50.
            if (priceList.size() == 2) {
                temp.put("min", priceList.get(0).split("-")[1]);
                temp.put("max", priceList.get(1).split("-")[1]);
                query.put("price", temp);
            } else if (priceList.size() == 1) {
                // A lone "Min" choice takes its max from the first word of the last price
                // attribute's title; any other lone choice becomes max with min "0".
                if (priceList.get(0).contains("Min")) {
                    temp.put("min", priceList.get(0).split("-")[1]);
                    temp.put("max", priceAttributes.get(priceAttributes.size() - 1).getFaTitle().split(" ")[0]);
                } else {
                    temp.put("min", "0");
                    temp.put("max", priceList.get(0).split("-")[1]);
                }
                query.put("price", temp);
            }

            if (sizeList.size() != 0) {
                query.put("size", sizeList);
            }
            if (attrMap.size() != 0) {
                query.put("attribute", attrMap);
            }
        } else {
            // No filters or query strings: the caller gets null, not an empty map.
            return null;
        }
        return query;
    }

}
