/*
 * Builds request paths for product search, category id lookup, filter attributes and search
 * categories, and passes them to the project's request classes. Results come back only through
 * listener callbacks. Product searches pass through getQueryString, which adds a default page
 * size, replaces or appends a sort segment, and then appends the page number. The constructor's
 * Context is used only by the two GApiRequest calls.
 */
package com.solberia.productlist.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.solberia.models.DTOProductFilterAttributes;
import com.solberia.productlist.models.SearchCategory;
import com.solberia.webservice.ElasticFilterRequest;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProductsWebApiHelper {
    private static final String TAG = "ProductsWebApiHelper";
    /**
     * Used only when the query has no page size segment, in any letter case.
     */
    private static final int PRODUCTS_PER_PAGE = 16;

    /**
     * Called only with a non-null, non-empty list; empty results and errors produce no call.
     */
    public interface OnCategoriesReceived{
        void onReceieved(List<SearchCategory> results);
    }

    private Context context = null;

    public ProductsWebApiHelper(Context mContext) {
        context = mContext;
    }

    /**
     * Passes an empty sort string, so getQueryString leaves any existing sort segment untouched.
     */
    public void getProductsFromServer(String queryString, int categoryId, int pageNo, ElasticFilterRequest.WebListener webListener) {
        getProductsFromServer(queryString, "", categoryId, pageNo, webListener);
    }

    public void getProductsFromServer(String queryString, String sortByQueryString, int categoryId, int pageNo, ElasticFilterRequest.WebListener webListener) {
        try
        {
            ElasticFilterRequest.SearchApiCall("search/get/", getQueryString(queryString, pageNo, sortByQueryString), categoryId, webListener);
        }
        catch (Exception ex)
        {
            // Exceptions from building the query or from SearchApiCall end here: they are logged,
            // and this method does not notify webListener.
            Log.e(TAG, ex.getMessage());
        }
    }

    public void getCategoryIdFromServer(String urlCode, GApiRequest.GWebListener listener) {
        GApiRequest<Integer> webApiRequest = new GApiRequest<>();
        // The anonymous TypeToken subclass keeps the generic type GApiResponse<Integer>, which
        // erasure would otherwise drop; urlCode goes into the path without encoding.
        webApiRequest.GApiCall(context, "Category/GetCategoryIdByUrlCode?categoryUrlCode=" + urlCode, listener, 0, new TypeToken<GApiResponse<Integer>>() {
        }.getType(), null, null);
    }

    public void getFiltersAndSortingTypes(String SearchKeyword, String categoryUrlCode, GApiRequest.GWebListener<DTOProductFilterAttributes> listener){
        GApiRequest<DTOProductFilterAttributes> webApiRequest = new GApiRequest<>();
        StringBuilder query = new StringBuilder();

        // q is added only for a non-empty keyword and is percent-encoded, so "red shoe" becomes
        // "&q=red%20shoe"; categoryUrlCode is inserted as given.
        if (SearchKeyword != null && SearchKeyword.length() > 0) {
            query.append("&");
            query.append("q=");
            query.append(Uri.encode(SearchKeyword));
        }

        webApiRequest.GApiCall(context, "ProductFilter/GetFilterAttributes?categoryUrlCode=" + categoryUrlCode + query.toString(),
                listener,
                0,
                new TypeToken<GApiResponse<DTOProductFilterAttributes>>() {
                }.getType(),
                null,
                null);
    }

    private String getQueryString(String queryString, int pageNo, String sortByQueryString) throws Exception {
        StringBuilder resultString = new StringBuilder(queryString);

        //check page size
        if (!queryString.toLowerCase().contains("pagesize")) {
            resultString.append("/PageSize-" + PRODUCTS_PER_PAGE + "/");
        }

        //check sorting type
        if (sortByQueryString.length()>0){
            // The check ignores case but the search does not. "SortBy" is tried first; if it is
            // absent, indexOf gives -1, substring(-1) throws and "sortBy" is tried instead. Any
            // other casing throws on to the catch in getProductsFromServer.
            if (queryString.toLowerCase().contains("sortby")) {
                int index = -1;
                String str = "";
                try {
                    index = resultString.indexOf("SortBy");
                    str = resultString.substring(index);
                } catch (StringIndexOutOfBoundsException e) {
                    index = resultString.indexOf("sortBy");
                    str = resultString.substring(index);
                }

                if (!str.contains("/")) {
                    str += "/";
                }

                // Replaces the sort token up to the next slash. For
                // "Brand-5/SortBy-1/PageSize-16/" and "SortBy-4": index is 8, the slash sits at 8
                // in str, and lastIndex is 16, giving "Brand-5/SortBy-4/PageSize-16/". The slash
                // added above lets a token at the very end be replaced up to the end.
                int lastIndex = str.indexOf("/") + resultString.substring(0, index).length();
                resultString.replace(index, lastIndex, sortByQueryString);

            } else {
                resultString.append("/" + sortByQueryString + "/");
            }
        }

        //add page no
        resultString.append("/PageNo-" + String.valueOf(pageNo) + "/");

        return resultString.toString();
    }

    public void getSearchCategories(String queryString, int categoryId, final OnCategoriesReceived onCategoriesReceived) {
        WebApi.getSearchCategories(queryString, categoryId, new GApiRequest.GWebListener<ArrayList<SearchCategory>>() {
            @Override
            public void onResponce(ArrayList<SearchCategory> results) {
                if (results != null && results.size() > 0) {
                    onCategoriesReceived.onReceieved(results);
                }
            }

            @Override
            public void onError(String exception) {
                Log.e(TAG, "getSearchCategories onError: " + exception);
            }
        }).send();
    }
}
