/*
 * Forwards user actions from the shared event-logger interface to Firebase Analytics, turning each
 * call into an event name plus a Bundle of parameters. Event names are either
 * FirebaseAnalytics.Event constants or custom lowercase strings such as "sign_out" or
 * "play_video". The static init must run before any method that logs, because all of them read the
 * one FirebaseAnalytics reference it stores; a logging call before init dereferences null.
 * Booleans, prices and counts are sent as text through String.valueOf, and the gateway state is
 * the one value sent as an int. The screen, banner, listing and checkout-step callbacks have empty
 * bodies and send nothing.
 */
package com.solberia.xei.analytics.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.solberia.xei.analytics.UserEventLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Map;

public class FirebaseAnalyticsHelper implements UserEventLogger {
    private final static String TAG_DEBUG = FirebaseAnalyticsHelper.class.getSimpleName();

    /**
     * Shared by every instance of this class and null until init assigns it, so instances can be
     * created freely but cannot log before init.
     */
    private static FirebaseAnalytics sFirebaseAnalytics;

    /**
     * init Firebase Analytics for event logging
     *
     * @param app context used to obtain the FirebaseAnalytics instance
     */
    public static void init(Context app) {
        // Calling init again simply reassigns the field with whatever instance getInstance returns
        // for the given context.
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
    }

    @Override
    public void screenView(String screenId, String screenTitle) {

    }

    @Override
    public void bannerClick(int bannerId, String url) {

    }

    @Override
    public void bannerViewed(int bannerId) {

    }

    @Override
    public void productClicked(int clickedProductId, int productPosition, int pageNumber, int totalPage, int totalResult,
                               String searchQuery, int clickedBannerId, int clickedCategoryId, int clickedSellerId,
                               Map<String, String> appliedFilters, ArrayList<Integer> currentPageProductsId,
                               ArrayList<Integer> currentPageRecommendedProductsId) {

    }

    @Override
    public void dkSearch(int pageNumber, int totalPage, int totalResult, String currentSearchQuery, int clickedBannerId,
                         int clickedCategoryId, int clickedSellerId, Map<String, String> appliedFilters,
                         ArrayList<Integer> searchedProductsId, ArrayList<Integer> recommendedProductsId) {

    }

    @Override
    public void signUp(String signUpMethod, boolean succeed, String userId, String emailAddress) {
        // The outcome goes in as the text "true" or "false" under "succeed", so successful and
        // failed sign-ups share one SIGN_UP event and must be told apart by that parameter.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, signUpMethod);
        bundle.putString("succeed", String.valueOf(succeed));
        bundle.putString("email_address", emailAddress);
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    @Override
    public void signIn(String userId, String accountTitle, String method, boolean success, String email) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);
        bundle.putString("succeed", String.valueOf(success));
        bundle.putString("email_address", email);
        // Uses the same "succeed" and "email_address" keys as signUp and signOut, so all three
        // account events can be queried with one set of parameter names.
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    @Override
    public void signOut(String userId, String accountTitle, String method, boolean success, String email) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);
        bundle.putString("succeed", String.valueOf(success));
        bundle.putString("email_address", email);
        // Same parameters as signIn, but logged under a custom event name instead of a Firebase
        // constant.
        sFirebaseAnalytics.logEvent("sign_out", bundle);
    }

    @Override
    public void search(String query, String button) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, query);
        // The name of the button that triggered the search is kept next to the standard search
        // term, so one SEARCH event covers every search entry point.
        bundle.putString("search_button", button);
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
    }

    @Override
    public void contentView(String productId, String title, boolean isIncredibleOffer) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        // Sent as a string rather than a boolean, matching how addToCart reports the same key.
        bundle.putString("is_incredible_offer", String.valueOf(isIncredibleOffer));
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void open3DView(String productId, String title) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        sFirebaseAnalytics.logEvent("open_3d_view", params);
    }

    @Override
    public void playVideo(String productId, String productTitle, String videoTitle, String videoUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productTitle);
        bundle.putString("video_title", videoTitle);
        bundle.putString("video_url", videoUrl);
        sFirebaseAnalytics.logEvent("play_video", bundle);
    }

    @Override
    public void share(String productId, String shareUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        // The share URL is stored under "product_deep_link", the key shareVideo also uses, so both
        // sharing events carry the link in one place.
        bundle.putString("product_deep_link", shareUrl);
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    @Override
    public void shareVideo(String productId, String deepLink) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString("product_deep_link", deepLink);
        sFirebaseAnalytics.logEvent("share_video", bundle);
    }

    @Override
    public void addToWishlist(String productId, String title, String method) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        // The caller's add-or-remove value is attached as a parameter, so removals are also logged
        // as ADD_TO_WISHLIST and must be filtered by "add_or_remove".
        bundle.putString("add_or_remove", method);
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, bundle);
    }

    @Override
    public void notifyMe(String productId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        sFirebaseAnalytics.logEvent("notify_me", bundle);
    }

    @Override
    public void addToCart(String productId, String productTitle, String variantId,
                          String sellerId, String sellerTitle, double price,
                          boolean isIncredibleOffer, boolean hasGift) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productTitle);
        bundle.putString("variant_id", variantId);
        bundle.putString("seller_id", sellerId);
        bundle.putString("seller_title", sellerTitle);
        // The double is turned into text, for example 12500.0 becomes "12500.0", so the price
        // arrives as a string parameter rather than a number.
        bundle.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(price));
        bundle.putString("is_incredible_offer", String.valueOf(isIncredibleOffer));
        bundle.putString("has_gift", String.valueOf(hasGift));
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

    }

    @Override
    public void openProductConfig(String productId, String productTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productTitle);
        sFirebaseAnalytics.logEvent("open_config", bundle);
    }

    @Override
    public void finalizeCard() {
    }

    @Override
    public void submitInformation() {
    }

    @Override
    public void onlinePayment() {
    }

    @Override
    public void digiPayPayment() {
    }

    @Override
    public void cashDelivery() {
    }

    @Override
    public void startCheckout(String cartId, double totalPrice, int numberOfItems) {
        Bundle bundle = new Bundle();
        // The id is prefixed with "DKC-" by string concatenation, so cartId "42" becomes "DKC-42"
        // and a null cartId becomes "DKC-null". purchase builds the id the same way, so
        // begin-checkout and purchase events for one cart carry an identical value.
        bundle.putString("cart_id", "DKC-" + cartId);
        bundle.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(totalPrice));
        bundle.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(numberOfItems));
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    @Override
    public void purchase(boolean isSuccess, String cartId, int numberofItems, double cartPrice) {
        Bundle bundle = new Bundle();
        // Success is sent as text, so failed and successful purchases share one ECOMMERCE_PURCHASE
        // event.
        bundle.putString("succeed", String.valueOf(isSuccess));
        bundle.putString("cart_id", "DKC-" + cartId);
        bundle.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(numberofItems));
        bundle.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(cartPrice));
        sFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
    }

    @Override
    public void logMobilePaymentGateway(int state, String message) {
        // Messages longer than 100 characters are cut to their first 100, so a 150-character
        // message is sent as characters 0 to 99; shorter or null messages pass through unchanged.
        if (message != null && message.length() > 100) {
            message = message.substring(0, 100);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("State", state);
        // A null message is replaced by "Unknown", so the event always carries a non-null
        // "Message" parameter.
        bundle.putString("Message", message != null ? message : "Unknown");
        sFirebaseAnalytics.logEvent("mpg_log", bundle);
    }

    @Override
    public void addComment(String productId, String userId) {
        Bundle bundle = new Bundle();
        // Unlike the other methods, these keys are camelCase, so queries must use "productId" and
        // "userId" exactly as written.
        bundle.putString("productId", productId);
        bundle.putString("userId", userId);
        sFirebaseAnalytics.logEvent("add_Comment", bundle);

    }
}
