/*
 * Drives a product list screen: it turns the launch extras into a path-style query, resolves a
 * category id when needed, loads products page by page, and loads the sort types and filters the
 * view shows. attachView must run first, since it builds the web helper and parses the extras that
 * later requests read. Requests answer through callbacks that update the shared fields (query
 * strings, categoryId, page, productFilters) and then drive the view. Filter and category choices
 * reset paging and rebuild queryString from baseQueryString. Event bus subscriptions are live only
 * between onViewStarted and onViewStopped.
 */
package com.solberia.productlist.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.models.DTOProductFilterAttributes;
import com.solberia.models.ElasticProductFilter;
import com.solberia.productlist.api.ProductsWebApiHelper;
import com.solberia.productlist.events.OnCategoryFilterAttributeSelectedEvent;
import com.solberia.productlist.events.OnSearchCategoryClicked;
import com.solberia.productlist.events.ProductFiltersReceivedEvent;
import com.solberia.productlist.models.Product;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.models.ProductFiltersManager;
import com.solberia.productlist.models.SearchCategory;
import com.solberia.productlist.models.SortType;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.productlist.views.activities.ProductsListMainView;
import com.solberia.webservice.ElasticFilterRequest;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.analytics.batch.BatchHelper;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductsListPresenter implements Presenter<ProductsListMainView>, IProductListPresenter{

    private static final String TAG = "ProductsListPresenter";

    /**
     * baseQueryString is the launch path with the host removed; queryString is that base plus any
     * filter segments and is what gets sent for products.
     */
    private String queryString, baseQueryString, categoryUrl, viewTitle, keyword, campaign;
    private ProductsListMainView view;
    private ProductsWebApiHelper webApiHelper;
    private int categoryId; // category id which is shared with this screen
    /**
     * One-based number of the next page to request; it goes up after each response that reaches an
     * attached view.
     */
    private int page = 1;
    private SortType sortType;
    private ProductFilters productFilters = new ProductFilters();
    /**
     * Passed to showProducts and cleared after the first response that reaches an attached view.
     */
    private boolean isFirstTime = true;

    @Override
    public void attachView(ProductsListMainView view) {
        this.view = view;
        // The helper is built before parseExtras because parsing may already request search
        // categories through it; filters are loaded last because they read the parsed keyword and
        // categoryUrl.
        webApiHelper = new ProductsWebApiHelper(view.getContext());
        parseExtras(view.getExtras());
        getFiltersAndSortTypes();
    }

    /**
     * parse extra data which may contain:
     *  1) csv parameters ("csvParameters")
     *  2) category ("category")
     *  3) category url ("categoryUrl")
     * @param bundle : extras
     */
    private void parseExtras(Bundle bundle) {
        // get csv parameters
        if (bundle != null) {
            baseQueryString = bundle.getString("csvParameters");


            if (baseQueryString == null) {
                baseQueryString = "";
            }
            // strip the site host so only the path remains
            baseQueryString = baseQueryString.replaceAll("http://www.store.example/", "");
            baseQueryString = baseQueryString.replaceAll("https://www.store.example/", "");
            baseQueryString = baseQueryString.replaceAll("http://www.store.example", "");
            baseQueryString = baseQueryString.replaceAll("https://www.store.example", "");
            baseQueryString = baseQueryString.replaceAll("https://store.example/", "");
            baseQueryString = baseQueryString.replaceAll("http://store.example/", "");
            baseQueryString = baseQueryString.replaceAll("https://store.example", "");
            baseQueryString = baseQueryString.replaceAll("http://store.example", "");
            baseQueryString = baseQueryString.replaceAll("https://", "");
            baseQueryString = baseQueryString.replaceAll("http://", "");
            baseQueryString = baseQueryString.replaceAll("www.store.example/", "");
            baseQueryString = baseQueryString.replaceAll("www.store.example", "");
            baseQueryString = baseQueryString.replaceAll("store.example/", "");
            baseQueryString = baseQueryString.replaceAll("store.example", "");
            String strCategoryId = bundle.getString("category");
            if (strCategoryId != null && strCategoryId.length() > 0) {
                categoryId = Integer.parseInt(strCategoryId);
            }
            if (categoryId == 0 && categoryUrl != null && categoryUrl.length() > 0) {
                getCategoryId();
            }
            categoryUrl = bundle.getString("categoryUrl");
          if (categoryUrl == null)  {
              // Takes the last "category-" segment, case-insensitively; the 9 below is the length
              // of that marker. For "Search/Category-shoes/Brand-x": start 7, temp
              // "Category-shoes/Brand-x/", first slash at 14, so substring(16, 21) is "shoes".
              int categoryStartIndex = baseQueryString.toLowerCase().lastIndexOf("category-");
              if (categoryStartIndex != -1){

                  String temp = baseQueryString.substring(categoryStartIndex);
                  // Appending a slash ensures indexOf finds an end even when the category segment
                  // is last in the path.
                  temp += "/";
                  int categoryEndIndex = temp.indexOf("/");

                  categoryUrl = baseQueryString.substring(categoryStartIndex + 9, categoryStartIndex+categoryEndIndex);
                  try {
                      categoryUrl = URLEncoder.encode(categoryUrl, "UTF-8");
                  } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                      categoryUrl = baseQueryString.substring(categoryStartIndex + 9, categoryStartIndex+categoryEndIndex);
                  }

              }
          }



            // Eight is the length of "keyword-"; "Search/Keyword-phone/" yields keyword "phone".
            // The uppercase-only check below also stores the same text as the campaign.
            if (baseQueryString.toLowerCase().contains("keyword-")) {
                int keywordStartIndex = baseQueryString.toLowerCase().indexOf("keyword-");
                String temp = baseQueryString.substring(keywordStartIndex) + "/";
                if (keywordStartIndex != -1 ){
                    keyword = baseQueryString.substring(keywordStartIndex + 8,keywordStartIndex + temp.indexOf("/"));
                }
            }

            if (baseQueryString.contains("KEYWORD-")) {
                int keywordStartIndex = baseQueryString.indexOf("KEYWORD-");
                String temp = baseQueryString.substring(keywordStartIndex) + "/";
                if (keywordStartIndex != -1 ){
                    campaign = baseQueryString.substring(keywordStartIndex + 8,keywordStartIndex + temp.indexOf("/"));
                }
            }

            if (keyword != null){
                // With a keyword, search categories are requested now; the flag says whether a
                // category id was already given.
                getSearchCategories(categoryId != 0);
            }

            queryString = baseQueryString;


            viewTitle = bundle.getString("pageTitle");
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * get all the products from web api
     */
    public void getProducts() {
            // With a category url but no id yet, the id is looked up first and that callback calls
            // back into this method to load products.
            if (categoryUrl != null && categoryUrl.length() > 1 && categoryId == 0) {
                getCategoryId();
            } else {

            if (view != null) {
                // The first page shows the full-screen progress bar; later pages show the footer
                // one.
                if (page == 1) {
                    view.showPrimaryProgressBar();
                } else {
                    view.showFooterProgressBar();
                }
            }
            String sort = "";
            if (sortType != null) {
                sort = sortType.getSearchQueryString();
            }
            webApiHelper.getProductsFromServer(queryString, sort, categoryId, page, productsResponseListener);
            }
    }

    private ElasticFilterRequest.WebListener productsResponseListener = new ElasticFilterRequest.WebListener() {
        @Override
        public void onResponce(ElasticProductFilter products) {
            // Tracker data from the response is stored as JSON in the login preferences file.
            if (products.getTrackerData() != null) {
                // commit() writes synchronously on the calling thread.
                SharedPreferences mPrefsLogin = AppController.getInstance().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor loginPrefsEdit = mPrefsLogin.edit();
                Gson gson = new Gson();
                loginPrefsEdit.putString("trackerData", gson.toJson(products.getTrackerData()));
                loginPrefsEdit.commit();
            }

            if (view != null) {
                List<Product> productList = Product.parseElasticProductFilterToProducts(products);
                view.showProducts(productList, isFirstTime);
                // The empty message is only shown for page 1; an empty later page just means the
                // end of the list.
                if (productList.size() == 0 && page == 1) {
                    view.showNoProductsMessage();
                }
                page++;
                view.hideProgressBars();
                // The filter icon reflects whether the current query holds any known filter
                // segment.
                if (hasFilter()) {
                    view.showFilterIcon();
                } else {
                    view.hideFilterIcon();
                }
                isFirstTime = false;
            }
        }

        @Override
        public void onError() {
            if (view != null) {
                view.showGetProductsErrorMessage();
                view.hideProgressBars();
            }
        }
    };

    public void filterProducts(String filterQueryString) {
        // A new filter starts over from page 1 with an empty list, and the query is rebuilt from
        // the base without earlier filter segments.
        page = 1;
        view.resetList();
        Log.i("BBBB", "baseQueryString before remove filter querystrings:  " + baseQueryString);
        removeFilterQueryStrings();
        Log.i("BBBB", "baseQueryString after remove filter querystrings:  " + baseQueryString);
        queryString = baseQueryString + filterQueryString;

        if (productFilters != null && filterQueryString != null){
            // Marks as checked the filter attributes whose query strings appear among the new path
            // segments.
            productFilters.setCheckedFilterAttributes(getQueryStrings());
        }
        getProducts();
    }

    /**
     * Removes from baseQueryString each segment that equals, ignoring case, a known filter
     * attribute's query string. The lookarounds only match whole segments and keep the slashes, so
     * "Search/Keyword-x/color-red/" with attribute "color-red" becomes "Search/Keyword-x//".
     */
    private void removeFilterQueryStrings() {
        String[] strings = baseQueryString.split("/");
        for (int i = 0; i < strings.length; i++) {
            for (int j = 0; j < productFilters.size(); j++) {
                for (int k = 0; k < productFilters.get(j).getProductFilterAttributes().size(); k++) {
                    if(strings[i].equalsIgnoreCase(productFilters.get(j).getProductFilterAttributes().get(k).getQueryString()) ){
                        baseQueryString = baseQueryString.replaceAll("(?<=^|/)" + Pattern.quote(productFilters.get(j).getProductFilterAttributes().get(k).getQueryString()) + "(?=/|$)", "");
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first path segment matching any filter attribute; empty segments left by
     * removed filters are skipped. Before filters arrive productFilters is empty, so this returns
     * false.
     */
    private boolean hasFilter() {
        if (queryString.length() > 0) {
            String[] strings = queryString.split("/");
            for (int i = 0; i < strings.length; i++) {
                for (int j = 0; j < productFilters.size(); j++) {
                    for (int k = 0; k < productFilters.get(j).getProductFilterAttributes().size(); k++) {
                        if (!strings[i].isEmpty() && strings[i].equalsIgnoreCase(productFilters.get(j).getProductFilterAttributes().get(k).getQueryString()) ) {
                            Log.i("BBBB", "hasFilter is true: " + strings[i]);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * change sort type in the products list
     * @param sortType : sort type
     */
    public void changeSortType(SortType sortType) {
        this.sortType = sortType;
        page = 1;
        view.resetList();
        // Requests directly rather than through getProducts, so no progress bar is shown and no
        // category id lookup is made.
        webApiHelper.getProductsFromServer(queryString, sortType.getSearchQueryString(), categoryId, page, productsResponseListener);

    }

    /**
     * get category id with the category url
     */
    private void getCategoryId() {
        // Nothing is requested once the view is detached.
        if (view != null) {

            webApiHelper.getCategoryIdFromServer(categoryUrl, new GApiRequest.GWebListener<Integer>() {
                @Override
                public void onResponce(Integer response) {

                    categoryId = response;
                    if (categoryId != 0) {
                        getProducts();
                    } else {
                        // No id was found, so products are requested once without a category id.
                        String url = categoryUrl;
                        categoryUrl = null;
                        getProducts();
                        categoryUrl = url;
                    }
                    // Search categories are always refreshed after the lookup and told an id
                    // exists, even when the lookup returned zero.
                    getSearchCategories(true);
                }

                @Override
                public void onError(String error) {
                    // On failure products are still loaded once without a category id, with the
                    // same temporary clearing of categoryUrl.
                    categoryId = 0;
                    String url = categoryUrl;
                    categoryUrl = null;
                    getProducts();
                    categoryUrl = url;
                }
            });
        }
    }

    public void getFiltersAndSortTypes() {

        webApiHelper.getFiltersAndSortingTypes(keyword, categoryUrl, new GApiRequest.GWebListener<DTOProductFilterAttributes>() {
            @Override
            public void onResponce(DTOProductFilterAttributes response) {
                if (response != null) {
                    List<SortType> sortTypes = SortType.parseSortTypes(response.getSortBy().getAttributes());
                    // The default sort is the one whose query string matches the current query.
                    int defaultSortTypeId = SortType.findDefaultSortTypeId(queryString, sortTypes);
                    if (view != null) {
                        view.setupSortTypeSelector(sortTypes, defaultSortTypeId);
                    }

                    // Filter parsing finishes in the callback; there the filters are posted on the
                    // event bus with the current path segments, kept for hasFilter and
                    // removeFilterQueryStrings, and marked checked from those segments.
                    final ProductFiltersManager productFiltersManager = new ProductFiltersManager(response, new ProductFiltersManager.OnProductFiltersParsed() {
                        @Override
                        public void onParse(ProductFilters productFilters) {
                            ProductFiltersReceivedEvent productFiltersReceivedEvent = new ProductFiltersReceivedEvent();
                            productFiltersReceivedEvent.setProductFilters(productFilters);
                            productFiltersReceivedEvent.setQueryStrings(getQueryStrings());
                            EventBus.getDefault().post(productFiltersReceivedEvent);
                            ProductsListPresenter.this.productFilters = productFilters;
                            if (productFilters != null && queryString != null){
                                productFilters.setCheckedFilterAttributes(getQueryStrings());
                                for (ProductFilter filter : productFilters) {
                                    // Copies each filter's new selected count into its selected
                                    // count.
                                    filter.setSelectedAttributesCount(filter.getNewSelectedAttributesCount());
                                }

                            }
                        }
                    });
                    productFiltersManager.execute();
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "getFiltersAnd SortTypes => onError: " + error);
                if (view != null) {
                    view.showGetFiltersErrorMessage();
                }
            }
        });
    }

    /**
     * Segments of the current query split on slashes; split drops trailing empty strings, so a
     * trailing slash adds no empty segment.
     */
    public String[] getQueryStrings() {
        String queryStrings = queryString;
        return queryStrings.split("/");
    }

    public ProductFilters getProductFilters() {
        return productFilters;
    }

    /**
     * get view title
     * @return : view title
     */
    public String getViewTitle() {
        if (viewTitle != null) {
            return viewTitle;
        } else {
            // Falls back to the generic product list title from resources when the extras held
            // none.
            return view.getContext().getString(R.string.product_list);
        }
    }

    /**
     * Subscribers run on the main thread and only receive events while registered in
     * onViewStarted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryFilterSelected(OnCategoryFilterAttributeSelectedEvent event) {
        // Choosing a category drops the current path and sets an encoded url with categoryId 0, so
        // getProducts first resolves the id, then loads page 1.
        queryString = "";
        try {
            categoryUrl = URLEncoder.encode("/" + event.getCategoryAttributeQueryString().toLowerCase(), "UTF-8");
            categoryId = 0;
            page = 1;

            viewTitle = event.getCategoryTitle();
            if (view != null) {
                view.onViewTitleChange(viewTitle);
            }
            getFiltersAndSortTypes();
            getProducts();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchCategoryClicked(OnSearchCategoryClicked event) {

        String title;
        if (viewTitle == null) {
            title = keyword;
        } else {
            title = viewTitle;
        }

        // A null keyword becomes empty, so the new path still has the form "Search/Keyword-/".
        if (keyword == null) keyword = "";

        // Opens a new list screen for the clicked category, passing its id, its url, a keyword
        // search path and a title that joins the current title and the category title with fixed
        // separator text.
        view.getContext().startActivity(ProductsListActivity.getIntent(view.getContext(), String.valueOf(event.searchCategory.getId()), event.searchCategory.getUrl(), "Search/Keyword-" + keyword + "/", title + " در گروه " + event.searchCategory.getTitle()));
    }



    public int getPage() {
        return page;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCampaign() {
        return campaign;
    }

    /**
     * Without a category id, a single top-level category that has children is replaced by those
     * children until the level has more than one entry. For [A] where A holds [B, C], the view
     * gets [B, C]. With an id, the matching category is found and its children are shown instead.
     */
    public void getSearchCategories(final boolean hasCategoryId) {
        webApiHelper.getSearchCategories(keyword, categoryId, new ProductsWebApiHelper.OnCategoriesReceived() {
            @Override
            public void onReceieved(List<SearchCategory> searchCategories) {

                if (!hasCategoryId) {
                    if (searchCategories != null){

                        while (searchCategories.size() == 1 && searchCategories.get(0).getChilderns() != null && searchCategories.get(0).getChilderns().size() > 0) {
                            searchCategories = searchCategories.get(0).getChilderns();
                        }

                        if (view != null) {
                            view.showCategories(searchCategories);
                        }
                    }
                } else {
                    SearchCategory searchCategory = findSearchCategory(searchCategories, categoryId);

                    if(searchCategory == null || searchCategory.getChilderns() == null) {
                        return;
                    }

                    // When the category has exactly one child and that child has children, the
                    // walk goes down to the child, repeating while each level has one such child.
                    if((searchCategory.getChilderns().size()) == 1){
                        while (searchCategory.getChilderns() != null && searchCategory.getChilderns().size() == 1 && searchCategory.getChilderns().get(0).getChilderns() != null && searchCategory.getChilderns().get(0).getChilderns().size() > 0) {
                            searchCategory = searchCategory.getChilderns().get(0);
                        }
                    }

                    if (view != null) {
                        view.showCategories(searchCategory.getChilderns());
                    }

                    // The title of the category whose children were shown is stored as the
                    // visited_category tag.
                    BatchHelper.setTag("visited_category", searchCategory.getTitle());
                }
            }
        });
    }

    /**
     * Depth-first search that checks each entry before its children and returns the first category
     * whose id matches; null when nothing matches or the list is null.
     */
    public SearchCategory findSearchCategory(List<SearchCategory> searchCategories, int categoryId) {

        if (searchCategories == null) {
            return null;
        }

        for (int i = 0; i < searchCategories.size(); i++) {
            if(searchCategories.get(i).getId() == categoryId){
                return searchCategories.get(i);
            }

            SearchCategory result =  findSearchCategory(searchCategories.get(i).getChilderns(), categoryId);
            if(result != null){
                return result;
            }
        }

        return null;
    }

    @Override
    public void onViewStopped() {
        // Unregistering here stops bus events from reaching the presenter while the screen is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewStarted() {
        EventBus.getDefault().register(this);
    }

    public SortType getSortType() {
        return sortType;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }
}
