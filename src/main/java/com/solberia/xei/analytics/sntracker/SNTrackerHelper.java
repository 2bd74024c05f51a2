/*
 * Sends analytics events to a tracking service through WebApi. Each static sender builds a Gson
 * JsonObject payload, stamps it with Util.getCurrentDateTime() at call time, and passes Volley
 * listeners that only log the response or error. Every UserEventLogger override here has an empty
 * body, so an instance used as a logger sends nothing. Events go out only when callers invoke
 * pageView, bannerClickItem, bannerImperssion or searchItemClick directly. The class keeps no
 * instance state.
 */
package com.solberia.xei.analytics.sntracker;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberia.models.SnTrackerEventModel;
import com.solberia.utilities.Util;
import com.solberia.xei.analytics.UserEventLogger;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class SNTrackerHelper implements UserEventLogger {

    /**
     * Public and not final, so any code can change it; nothing in this class reads it.
     */
    public static int VERSION_SN_TRACKER = 1;


    public SNTrackerHelper() {
    }



    /**
     * Every UserEventLogger method in this class, from here to cashDelivery, is an empty override,
     * so calls through the interface are accepted and dropped.
     */
    @Override
    public void signUp(String method, boolean successful, String provider, String id) {

    }

    @Override
    public void signIn(String provider, String id, String username, boolean successful, String token) {

    }

    @Override
    public void signOut(String provider, String method, String username, boolean successful, String id) {

    }

    @Override
    public void search(String keywords, String appSearchData) {

    }

    @Override
    public void contentView(String contentId, String contentCategory, boolean isTopProduct) {

    }

    @Override
    public void open3DView(String slug, String referrer) {

    }

    @Override
    public void playVideo(String slug, String title, String content_type, String caption) {

    }

    @Override
    public void share(String slug, String referrer) {

    }

    @Override
    public void shareVideo(String slug, String referrer) {

    }

    @Override
    public void addToWishlist(String currency, String value, String itemId) {

    }

    @Override
    public void notifyMe(String slug, String method) {

    }

    @Override
    public void addToCart(String productId, String productTitle, String configId, String sellerId, String sellerTitle, double price, boolean isIncredibleOffer, boolean hasGift) {

    }

    @Override
    public void openProductConfig(String categoryName, String adjustParams) {

    }

    @Override
    public void startCheckout(String cartId, double totalPrice, int itemCount) {

    }

    @Override
    public void purchase(boolean successfulPurchase, String cartId, int cartItemsCount, double cartPrice) {

    }

    @Override
    public void logMobilePaymentGateway(int success, String transactionCode) {

    }

    @Override
    public void addComment(String type, String id) {

    }

    @Override
    public void submitInformation() {

    }

    @Override
    public void finalizeCard() {

    }



    /**
     * Sends a dkPageViewApi event with pv_address and pv_user_agent; Gson stores a null argument
     * as JSON null rather than failing.
     */
    public static void pageView(String address, String userAgent){
        String event = "dkPageViewApi";
        JsonObject object = new JsonObject();
        object.addProperty("pv_address",address);
        object.addProperty("pv_user_agent",userAgent);
        WebApi.snTrack(event, object, Util.getCurrentDateTime(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Concatenating with an empty string turns a null response into the text null
                // instead of throwing; success is logged at error level, the same as failures.
                Log.e("snTrack",""+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("snTrackError",""+error);
            }
        });
    }

    /**
     * Empty; page views reach the server only through the static pageView above.
     */
    @Override
    public void screenView(String pv_address, String userAgent) {

    }


    @Override
    public void bannerClick(int id, String url) {

    }

    /**
     * Sends dkBannerClicked; bannerId goes in as a JSON number and url as a string, or as JSON
     * null when url is null.
     */
    public static void bannerClickItem(int id, String url){
        String event = "dkBannerClicked";
        JsonObject object = new JsonObject();
        object.addProperty("bannerId",id);
        object.addProperty("url",url);
        WebApi.snTrack(event, object, Util.getCurrentDateTime(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("snTrack_bannerClick",""+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("snTrackError_Click",""+error);
            }
        });
    }

    @Override
    public void bannerViewed(int id) {

    }

    /**
     * Hands the whole list to WebApi.snTrackBannerViewed in one call; unlike the other senders it
     * builds no event name, payload or timestamp itself.
     */
    public static void bannerImperssion(ArrayList<SnTrackerEventModel> entriesArray){

        WebApi.snTrackBannerViewed(entriesArray, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("snTrack",""+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("snTrackError",""+error);
            }
        });
    }


    @Override
    public void productClicked(int productId, int position, int innerPosition, int featureIndex, int batchSize, String categoryName, int brand, int maxPrice, int minPrice, Map<String, String> adjustParams, ArrayList<Integer> porductsArray, ArrayList<Integer> suggestionProductsArray) {

    }

    /**
     * Returns without sending when JSONDATA is null. Otherwise JSONDATA must be a JSON object
     * string: parsing runs outside the try below, so malformed text or a non-object value throws
     * to the caller. productId and position are added to the parsed object and replace any keys of
     * the same name.
     */
    public static void searchItemClick(int productId, int position, String JSONDATA){
        String event = "dkProductClicked";
        if (JSONDATA == null){
            return;
        }else {
            JsonObject object = new JsonParser().parse(JSONDATA).getAsJsonObject();
            object.addProperty("productId",productId);
            // Stored one-based: a click at index 0 is sent as position 1.
            object.addProperty("position",position+1);
            // Only the snTrack call is guarded; any exception it throws is dropped without a log.
            try {
                WebApi.snTrack(event, object, Util.getCurrentDateTime(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("snTrack_search",""+response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("snTrackError_search",""+error);
                    }
                });
            }catch (Exception e){
            }

        }
    }

    @Override
    public void dkSearch(int page, int pages, int found, String searchTerm, int categoryId, int brandId, int sort, Map<String, String> adjustParams, ArrayList<Integer> stackArray, ArrayList<Integer> sponsoredStackArray) {

    }


    @Override
    public void digiPayPayment() {

    }

    @Override
    public void onlinePayment() {

    }

    @Override
    public void cashDelivery() {

    }
}
