/*
 * Shows a paged product search result list for a site path passed in the launching intent, with a
 * filter panel and three interchangeable list layouts. onCreate reduces the intent's URL to a bare
 * lowercase path and peels page, page size and sort tokens off it. It then starts a
 * filter-attributes request and a category-id lookup, and their callbacks receive this activity.
 * query is what the product search runs on, while urlPath is the variant read by the filter icon,
 * the filter dialog and the static searchUrl. One shared hits list backs the small, large and grid
 * adapters, and a ViewFlipper whose choice is saved in preferences decides which of them is shown.
 */
package com.solberia.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.framework.view.MaterialProgressWheel;
import com.solberia.models.DTOProductFilterAttributes;
import com.solberia.models.ElasticProductFilter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.FilterAttributesCallback;
import unnamed.SearchTextWatcher;
import unnamed.ApplyFilterClickListener;
import unnamed.FilterSwitchCheckedListener;
import unnamed.StatusRowClickListener;
import unnamed.CloseFilterClickListener;
import unnamed.CategoryIdCallback;
import unnamed.CategoryIdErrorListener;
import unnamed.SearchResultCallback;
import unnamed.FlipperOutAnimationListener;
import unnamed.FlipperInAnimationListener;
import unnamed.FilterAttributesErrorListener;
import unnamed.ScrollTopClickListener;
import unnamed.ViewTypeClickListener;
import unnamed.FilterButtonClickListener;
import unnamed.SortClickListener;
import unnamed.SortItemSelectedListener;
import unnamed.DialogPostRunnable;
import unnamed.FilterItemClickListener;
import unnamed.FilterController;
import unnamed.ProductListAdapter;
import unnamed.FilterListAdapter;
import unnamed.FontManager;
import unnamed.DeviceUtils;
import unnamed.SearchService;
import unnamed.CartInfoRequest;

public class ProductListActivity extends BaseActivity {

    private EditText searchEdit;
    private LinearLayout sortBar;
    private ViewFlipper viewFlipper;
    private RecyclerView smallListView, gridListView, largeListView;
    private ListView filterListView, filterPanelList;
    private ProductListAdapter smallAdapter, largeAdapter, gridAdapter;
    /**
     * The single result list handed to all three adapters, so every layout shows the same items.
     */
    private ArrayList<ElasticProductFilter.hitsObject> hits;
    private boolean filtersLoaded = false;
    /**
     * pageNo starts at 1 and is replaced by a "pageno-N" token from the incoming path; it is
     * appended to the search path in loadProductsForCategory.
     */
    public int pageNo = 1, totalCount, pageSize, itemCount;
    private FilterController filterController;
    private boolean categoryLoading = false;
    private TextView titleText;
    private MaterialProgressWheel progressWheel;
    private LinearLayout loadingLayout;

    private String categoryUrl = null;
    private CartInfoRequest<Integer> categoryIdRequest;

    /**
     * Public so request callbacks can fill it; showFilterDialog builds its rows only from what
     * this holds when the dialog opens, and with null it lists no rows.
     */
    public DTOProductFilterAttributes filterAttributes;

    private Button applyButton;
    private LinearLayoutManager smallLayoutManager, largeLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private View filterButtonView;
    private View sortView;
    private Spinner sortSpinner;
    private ImageButton scrollTopButton;
    private boolean scrollTopVisible;
    /**
     * scrollState is 0 for neutral, 1 while scrolling up and 2 while scrolling down; scrollSteps
     * counts consecutive scroll events in that same direction.
     */
    private int scrollSteps, scrollState;
    /**
     * Whole "sortby-..." and "sortcondition-..." tokens cut from the path, kept with their
     * prefixes.
     */
    private String sortConditionParam, sortByParam;
    private ImageView viewTypeToggle;
    private boolean sortEnabled;

    public ArrayList<String> selectedValues = new ArrayList<>();
    public Integer selectedCategory = 0;
    /**
     * Static, so other classes can read the path the filter dialog was opened with;
     * showFilterDialog sets it to urlPath.
     */
    public static String searchUrl;
    SharedPreferences loginPrefs;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onResume() {
        // Delegates resume handling to the inherited resumeActivity instead of super.onResume,
        // which is why the lint check is suppressed.
        resumeActivity();
    }

    private String query;
    private ImageView filterIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        loginPrefs = this.getSharedPreferences("LoginPrefsFile", MODE_PRIVATE);
        Intent intent = this.getIntent();
        // The "csvParameters" extra must be present, since toLowerCase is called on it directly;
        // lowercasing first lets the lowercase token searches below match.
        query = intent.getStringExtra("csvParameters").toLowerCase();
        query = query.replaceAll("http://www.solberia.com/", "");
        query = query.replaceAll("https://www.solberia.com/", "");
        query = query.replaceAll("http://www.solberia.com", "");
        query = query.replaceAll("https://www.solberia.com", "");
        query = query.replaceAll("https://solberia.com/", "");
        query = query.replaceAll("http://solberia.com/", "");
        query = query.replaceAll("https://solberia.com", "");
        query = query.replaceAll("http://solberia.com", "");
        query = query.replaceAll("https://", "");
        query = query.replaceAll("http://", "");
        query = query.replaceAll("www.solberia.com/", "");
        query = query.replaceAll("www.solberia.com", "");
        query = query.replaceAll("solberia.com/", "");
        query = query.replaceAll("solberia.com", "");

        // urlPath starts equal to query but diverges below: sort tokens are removed from urlPath
        // only, so query keeps them for the search request.
        urlPath = query;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_list, true);
        setToolbarTitle("");
        toolbarLogo.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);

        // The title is the text after "search/keyword-" up to the next slash, e.g.
        // "search/keyword-phone/" shows "phone".
        if (query.indexOf("search/keyword-") != -1) {
            String[] splitArray = query.split("search/keyword-");
            if (splitArray.length > 1)
                FontManager.getInstance().getTextFormatter().setText(toolbarTitle, splitArray[1]
                        .substring(0, (splitArray[1] + "/").indexOf("/")));
        } else
            toolbarTitle.setText(getString(R.string.search_you_search_is_none));

        toolbarSearch.setVisibility(View.GONE);
        toolbarBack.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_text);
        progressWheel = (MaterialProgressWheel) findViewById(R.id.progress_wheel);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        filterIcon = (ImageView) findViewById(R.id.filter_icon);

        try {
            // getStringExtra gives null when the extra is absent, which replaces the "" default;
            // loadProductsForCategory treats both the same way.
            categoryParam = intent.getStringExtra("category");
        } catch (Exception e) {
        }

        try {
            // A value set here can be replaced below when the path itself contains "category-".
            categoryUrl = intent.getStringExtra("categoryUrl");
        } catch (Exception e) {
        }

        // Runs before the pagesize token is removed, which is why updateFilterIcon ignores
        // "pagesize-" before looking for "size-".
        updateFilterIcon();

        sortSpinner = (Spinner) findViewById(R.id.sort_spinner);

        // Strip paging parameters from the path; the page number is kept separately
        int startIndex = query.lastIndexOf("pageno-");
        // Example: query "search/keyword-phone/pageno-3/" gives sliced "pageno-3//", endIndex 8,
        // extra "pageno-3", so the token is removed and pageNo becomes 3; the appended "/" makes a
        // token at the very end still have a terminator.
        if (startIndex != -1) {
            String sliced = query.substring(startIndex);
            sliced += "/";
            int endIndex = sliced.indexOf("/");
            String extra = query.substring(startIndex, startIndex + endIndex);
            // replaceAll drops every occurrence of the token, not only the last one.
            urlPath = urlPath.replaceAll(extra, "");
            query = query.replaceAll(extra, "");
            // Parses the text after the first dash, so a non-numeric value throws
            // NumberFormatException.
            pageNo = Integer.parseInt(extra.split("-")[1]);
        }
        startIndex = query.lastIndexOf("pagesize-");
        // Same slicing as for pageno, but the size value is discarded because
        // loadProductsForCategory always requests PageSize-10.
        if (startIndex != -1) {
            String sliced = query.substring(startIndex);
            sliced += "/";
            int endIndex = sliced.indexOf("/");
            String extra = query.substring(startIndex, startIndex + endIndex);
            urlPath = urlPath.replaceAll(extra, "");
            query = query.replaceAll(extra, "");
        }

        // Sorting stays enabled whether or not a sortby token is found.
        sortEnabled = true;
        startIndex = query.lastIndexOf("sortby-");
        if (startIndex != -1) {
            sortEnabled = true;
            String sliced = query.substring(startIndex);
            sliced += "/";
            int endIndex = sliced.indexOf("/");
            sortByParam = query.substring(startIndex, startIndex + endIndex);
            urlPath = urlPath.replaceAll(sortByParam, "");
            sortConditionParam = "";
            // A sortcondition token is looked for only when a sortby token exists; otherwise
            // sortConditionParam stays null.
            startIndex = query.lastIndexOf("sortcondition-");
            if (startIndex != -1) {
                sliced = query.substring(startIndex);
                sliced += "/";
                endIndex = sliced.indexOf("/");
                sortConditionParam = query.substring(startIndex, startIndex + endIndex);
                urlPath = urlPath.replaceAll(sortConditionParam, "");
            }
        }

        int categoryIndex = query.lastIndexOf("category-");
        // When the path names a category, the whole URL-encoded query becomes the category code,
        // overriding any "categoryUrl" extra; if encoding fails, the raw query is used.
        if (categoryIndex != -1) {
            try {
                categoryUrl = URLEncoder.encode(query , "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                categoryUrl = query;
            }
        }

        filterRequest = new CartInfoRequest<>();
        // Fetches the filter attributes for the current category code; the result and any error go
        // to the callback and listener built around this activity.
        filterRequest.request(this, "ProductFilter/GetFilterAttributes" +
                        "?categoryUrlCode=" + categoryUrl,
                new FilterAttributesCallback(this), 0, new FilterAttributesErrorListener(this).getType(),
                null, null);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        viewFlipper.setOutAnimation(this, R.anim.flipper_out);
        viewFlipper.setInAnimation(this, R.anim.flipper_in);

        // Preferences named after this class hold the chosen layout; the same instance and editor
        // go to ViewTypeClickListener so it can save a new choice.
        final SharedPreferences preferences = getSharedPreferences(ProductListActivity.class.getSimpleName(), 0);
        final SharedPreferences.Editor editor = preferences.edit();

        scrollTopButton = (ImageButton) findViewById(R.id.scroll_top_button);
        scrollTopButton.setOnClickListener(new ScrollTopClickListener(this));

        viewTypeToggle = (ImageView) findViewById(R.id.view_type_toggle);
        // 0 is small list, 1 large list and 2 grid, both for the flipper child and the toggle
        // icon; any other stored value leaves the flipper and icon as the layout defines them.
        switch (preferences.getInt("viewFlipperType", 0)) {
            case 0:
                viewFlipper.setDisplayedChild(0);
                viewTypeToggle.setImageResource(R.drawable.product_normal_view);
                break;
            case 1:
                viewFlipper.setDisplayedChild(1);
                viewTypeToggle.setImageResource(R.drawable.product_large_view);
                break;
            case 2:
                viewFlipper.setDisplayedChild(2);
                viewTypeToggle.setImageResource(R.drawable.product_grid_view);
                break;
        }
        viewTypeToggle.setOnClickListener(new ViewTypeClickListener(this, preferences, editor));
        hits = new ArrayList<>();
        smallListView = (RecyclerView) findViewById(R.id.product_list_small_layout);
        gridListView = (RecyclerView) findViewById(R.id.product_list_grid_layout);
        largeListView = (RecyclerView) findViewById(R.id.product_list_large_layout);
        smallListView.setHasFixedSize(false);
        gridListView.setHasFixedSize(false);
        largeListView.setHasFixedSize(false);
        smallLayoutManager = new LinearLayoutManager(this);
        smallListView.setLayoutManager(smallLayoutManager);
        largeLayoutManager = new LinearLayoutManager(this);
        largeListView.setLayoutManager(largeLayoutManager);
        // Two-column vertical grid; item animations are turned off for it on the next line.
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridListView.setLayoutManager(gridLayoutManager);
        gridListView.setItemAnimator(null);
        // All three adapters wrap the same hits list, differing only in the layout name passed to
        // them.
        smallAdapter = new ProductListAdapter(this, hits, "SmallList", AppController.getInstance().getImageLoader());
        smallListView.setAdapter(smallAdapter);
        largeAdapter = new ProductListAdapter(this, hits, "largeList", AppController.getInstance().getImageLoader());
        largeListView.setAdapter(largeAdapter);
        gridAdapter = new ProductListAdapter(this, hits, "gridView", AppController.getInstance().getImageLoader());
        gridListView.setAdapter(gridAdapter);

        // setVerticalScrollbarPosition exists only from API 11 on, so older devices keep the
        // default scrollbar side.
        if (DeviceUtils.getSdkVersion() >= 11) {
            smallListView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
            gridListView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
            largeListView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        }

        // Starts the product load, either at once with category 0 or after the category-id request
        // returns.
        loadCategoryId();

        sortBar = (LinearLayout) findViewById(R.id.sort_bar);
        filterButtonView = findViewById(R.id.filter_button);
        filterButtonView.setOnClickListener(new FilterButtonClickListener(this));
        sortView = findViewById(R.id.layout_sort);
        sortView.setOnClickListener(new SortClickListener(this));
        sortSpinner.setOnItemSelectedListener(new SortItemSelectedListener(this));
    }

    /**
     * Any of these substrings anywhere in urlPath (a "pagesize-" token aside) sets filtered and shows the "on" icon; with none
     * of them the "off" icon is shown.
     */
    private void updateFilterIcon() {
        // Reset first so that a later call can switch the icon back to off.
        filtered = false;
        if (urlPath.indexOf("type-") != -1)
            filtered = true;
        else if (urlPath.indexOf("brand-") != -1)
            filtered = true;
        else if (urlPath.indexOf("color-") != -1)
            filtered = true;
        else if (urlPath.indexOf("attributes-") != -1)
            filtered = true;
        else if (urlPath.indexOf("status-") != -1)
            filtered = true;
        else if (urlPath.indexOf("maxprice-") != -1)
            filtered = true;
        else if (urlPath.indexOf("minprice-") != -1)
            filtered = true;
        else if (urlPath.replaceAll("pagesize-", "").indexOf("size-") != -1)
            filtered = true;
        if (filtered)
            filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_on));
        else
            filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_off));
    }

    public String getQuery() {
        return query;
    }

    public boolean filtered = false;
    private Dialog filterDialog;
    protected String categoryParam = "";

    public void showFilterDialog() {

        // A full-screen dialog with a transparent background, anchored to the right edge, so it
        // appears as a side panel.
        filterDialog = new Dialog(ProductListActivity.this, R.style.Theme_uibdialog);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.search_filter_dialog);

        filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        filterDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        filterDialog.getWindow().setGravity(Gravity.RIGHT);
        filterDialog.show();

        // Clears the shared filter query and records the current path, so each opening of the
        // dialog starts from the current path with no pending filter text.
        FilterController.filterQuery = "";
        searchUrl = urlPath;

        filterPanelList = (ListView) filterDialog.findViewById(R.id.filter_dialog_list);
        searchEdit = (EditText) filterDialog.findViewById(R.id.dialog_search_edit);
        searchEdit.setTypeface(AppController.getInstance().textTypeface);

        // filterTitles and filterKeys are parallel lists: index i holds a row's shown title and
        // the key that names its source in filterAttributes.
        filterTitles = new ArrayList<>();
        filterKeys = new ArrayList<>();

        filterListView = (ListView) filterDialog.findViewById(R.id.filter_dialog_values_list);

        if (filterAttributes != null && filterAttributes.getCategories() != null) {
            // Categories use a fixed string title, while the other groups show the title carried
            // in the attributes.
            filterTitles.add(getString(R.string.activity_list_categories));
            filterKeys.add("Categories");
        }
        if (filterAttributes != null && filterAttributes.getBrands() != null) {
            filterTitles.add(filterAttributes.getBrands().getTitle());
            filterKeys.add("Brands");
        }
        if (filterAttributes != null && filterAttributes.getProductTypes() != null) {
            filterTitles.add(filterAttributes.getProductTypes().getTitle());
            filterKeys.add("ProductTypes");
        }
        if (filterAttributes != null && filterAttributes.getSizes() != null) {
            filterTitles.add(filterAttributes.getSizes().getTitle());
            filterKeys.add("Sizes");
        }
        if (filterAttributes != null && filterAttributes.getColors() != null) {
            filterTitles.add(filterAttributes.getColors().getTitle());
            filterKeys.add("Colors");
        }
        if (filterAttributes != null && filterAttributes.getSlicePrice() != null) {
            filterTitles.add(filterAttributes.getSlicePrice().getTitle());
            filterKeys.add("SlicePrice");
        }
        if (filterAttributes != null && filterAttributes.getCategoryAttributes() != null) {
            for (int i = 0; i < filterAttributes.getCategoryAttributes().size(); i++) {
                filterTitles.add(filterAttributes.getCategoryAttributes().get(i).getTitle());
                // The key carries the attribute's index, e.g. "CategoryAttributes*2" for the third
                // category attribute, so the row can be mapped back to its list entry.
                filterKeys.add("CategoryAttributes*" + i);
            }
        }
        if (filterAttributes != null && filterAttributes.getStatusType() != null) {
            // Keeps the search value of the status option titled "yes" in any letter case; if
            // several match, the last one wins.
            for (int i = 0; i < filterAttributes.getStatusType().getAttributes().size(); i++) {
                if (filterAttributes.getStatusType().getAttributes().get(i).getTitle().equalsIgnoreCase("yes")) {
                    statusSearchValue = filterAttributes.getStatusType().getAttributes().get(i).getSearchValue();
                }
            }
        }

        filterListAdapter = new FilterListAdapter(filterTitles);
        filterPanelList.setAdapter(filterListAdapter);
        // Further panel setup is posted to run after the list view has been laid out.
        filterPanelList.post(new DialogPostRunnable(this));

        // The divider height of the values list is read here and handed to the row click listener.
        int dividerHeight = filterListView.getDividerHeight();
        filterPanelList.setOnItemClickListener(new FilterItemClickListener(ProductListActivity.this, dividerHeight));
        searchEdit.addTextChangedListener(new SearchTextWatcher(ProductListActivity.this));
        applyButton = (Button) filterDialog.findViewById(R.id.button_search_on_dialog);
        applyButton.setTypeface(AppController.getInstance().buttonTypeface);
        applyButton.setOnClickListener(new ApplyFilterClickListener(ProductListActivity.this));

        try {
            final SwitchCompat sampleSwitch = (SwitchCompat) filterDialog.findViewById(R.id.switch_status);
            final TextView statusText = (TextView) filterDialog.findViewById(R.id.status_switch_text);
            // The switch starts on when urlPath already contains the status search value; if no
            // "yes" option was found the value is null, indexOf throws, and the catch leaves the
            // switch unset and without a listener.
            if (urlPath.indexOf(statusSearchValue) != -1) {
                sampleSwitch.setChecked(true);
                statusText.setText(getString(R.string.status_switch_checked));
            } else {
                sampleSwitch.setChecked(false);
                statusText.setText(getString(R.string.status_switch_unchecked));
            }
            sampleSwitch.setOnCheckedChangeListener(new FilterSwitchCheckedListener(ProductListActivity.this, statusText));
        } catch (Exception ex) {

        }

        LinearLayout rowLayout = (LinearLayout) filterDialog.findViewById(R.id.status_row_layout);
        rowLayout.setOnClickListener(new StatusRowClickListener(ProductListActivity.this));

        ImageView closeButton = (ImageView) filterDialog.findViewById(R.id.filter_dialog_cancel);
        closeButton.setOnClickListener(new CloseFilterClickListener(ProductListActivity.this));
    }

    private void loadCategoryId() {
        // Hides the loading layout and clears the categoryLoading flag before any request is made.
        loadingLayout.setVisibility(View.GONE);
        categoryLoading = false;
        // With no category code, products load immediately for category 0; otherwise the id is
        // looked up first and the answer goes to CategoryIdCallback.
        if (categoryUrl == null) {
            loadProductsForCategory(0);
        } else {
            categoryIdRequest = new CartInfoRequest<>();
            categoryIdRequest.request(this, "Category/GetCategoryIdByUrlCode?categoryUrlCode=" + categoryUrl,
                    new CategoryIdCallback(this), 0, new CategoryIdErrorListener(this).getType(),
                    null, null);
        }
    }

    private void loadProductsForCategory(Integer categoryId) {
        // A numeric "category" extra takes precedence over the looked-up id; a non-numeric value
        // throws NumberFormatException.
        if (categoryParam != null && !categoryParam.equals(""))
            selectedCategory = Integer.parseInt(categoryParam);
        else
            selectedCategory = categoryId;
        // Example: query "search/keyword-phone/" on page 1 gives
        // "search/keyword-phone//PageSize-10/PageNo-1", sent with the selected category.
        SearchService.search("search/get/", query + "/PageSize-10/PageNo-" + pageNo, selectedCategory, new SearchResultCallback(this));
    }

    @Override
    public void onDataLoaded() {
    }

    // Shows the scroll-to-top button after repeated upward scrolls and hides it after repeated downward scrolls
    private void updateScrollTopButton(int dy) {
        // The button is handled only when there are more than 6 results. Example from state 0:
        // three upward events move scrollState to 1, then scrollSteps to 1, then to 2, and the
        // button is shown. A downward event from state 1 resets to 0, and three more downward
        // events hide it.
        if (totalCount > 6) {
            if (dy < 0) {
                switch (scrollState) {
                    case 0:
                        scrollState = 1;
                        break;
                    case 1:
                        scrollSteps++;
                        break;
                    case 2:
                        scrollState = 0;
                        scrollSteps = 0;
                        break;
                }
                // Needs at least two counted steps, so a brief scroll in one direction does not
                // toggle the button.
                if (!scrollTopVisible && scrollSteps > 1) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                    scrollTopVisible = true;
                    scrollTopButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scroll_top_show));
                }
            } else if (dy > 0) {
                switch (scrollState) {
                    case 0:
                        scrollState = 2;
                        break;
                    case 1:
                        scrollState = 0;
                        scrollSteps = 0;
                        break;
                    case 2:
                        scrollSteps++;
                        break;
                }
                if (scrollTopVisible && scrollSteps > 1) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.scroll_top_hide);
                    animation.setAnimationListener(new FlipperOutAnimationListener(this));
                    scrollTopButton.startAnimation(animation);
                    scrollTopVisible = false;
                }
            }
        } else if (totalCount != -1 && scrollTopVisible) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.scroll_top_hide);
            animation.setAnimationListener(new FlipperInAnimationListener(this));
            scrollTopButton.startAnimation(animation);
            scrollTopVisible = false;
        }
    }

    private CartInfoRequest<DTOProductFilterAttributes> filterRequest;
    /**
     * Filled by showFilterDialog; see the parallel-list rule noted there.
     */
    private ArrayList<String> filterTitles;
    private ArrayList<String> filterKeys;
    private FilterListAdapter filterListAdapter;
    private ArrayAdapter<String> filterAdapter;
    /**
     * Set only while building the filter dialog, and read when deciding the status switch's
     * starting state.
     */
    private String statusSearchValue;
    private String[] categoryTitles;
    private String[] attributeValues;
    /**
     * The path without site prefix, page, page size or sort tokens; updateFilterIcon and
     * showFilterDialog read it.
     */
    private String urlPath;
}
