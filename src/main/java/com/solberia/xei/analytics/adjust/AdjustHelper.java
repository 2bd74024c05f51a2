/*
 * Sends app events to the Adjust SDK. Each implemented callback builds an AdjustEvent from a fixed
 * event token and hands it to Adjust.trackEvent; the other callbacks do nothing. Only signUp
 * attaches callback parameters and only purchase attaches revenue, while the rest send the bare
 * token. Static helpers toggle offline mode and set the push token, and the nested
 * LifecycleCallbacks forwards activity resume and pause to Adjust. The class holds no instance
 * state.
 */
package com.solberia.xei.analytics.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.solberia.xei.analytics.UserEventLogger;

import java.util.ArrayList;
import java.util.Map;

public class AdjustHelper implements UserEventLogger {
    private static String TOKEN = "YOUR_ADJUST_APP_TOKEN";
    /**
     * The literal being tested contains "release", so contains returns true and ENVIRONMENT always
     * resolves to AdjustConfig.ENVIRONMENT_PRODUCTION.
     */
    private static String ENVIRONMENT = "release_cafeBazaar".contains("release") ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;

    /**
     * Event tokens, one per tracked action. Each method below passes exactly one of them to new
     * AdjustEvent, so changing a value changes which Adjust event gets recorded.
     */
    private static final String TOKEN_EVENT_SIGNUP = "x3n7or";
    private static final String TOKEN_EVENT_SIGNIN = "52hgiw";
    private static final String TOKEN_EVENT_VIEW_DETAILS = "y04odx";
    private static final String TOKEN_EVENT_OPEN_3DVIEW = "riwl9s";
    private static final String TOKEN_EVENT_ADD_TO_CART = "40381g";
    private static final String TOKEN_EVENT_NOTIFY_ME = "vq1lsy";
    private static final String TOKEN_EVENT_ADD_TO_WISHLIST = "ra5ftn";
    private static final String TOKEN_EVENT_SHARE_PRODUCT = "i65kft";
    private static final String TOKEN_EVENT_START_CHECKOUT = "p4oawb";
    private static final String TOKEN_EVENT_SIGNOUT = "8u720r";
    private static final String TOKEN_EVENT_SEARCH = "6uhj2i";
    private static final String TOKEN_EVENT_PLAY_VIDEO = "m46xho";
    private static final String TOKEN_EVENT_SHARE_VIDEO = "bu6arf";
    private static final String TOKEN_EVENT_PURCHASE = "lznw5b";
    private static final String TOKEN_EVENT_FINALIZE_CARD = "jcfmx7";
    private static final String TOKEN_EVENT_SUBMIT_INFORMATION = "3glitt";
    private static final String TOKEN_EVENT_ONLINE_PAYMENT = "8siaks";
    private static final String TOKEN_EVENT_DIGI_PAY_PAYMENT = "41rj56";
    private static final String TOKEN_EVENT_CASH_DELIVERY = "xxtdvo";

    /**
     * Passes the flag straight to Adjust.setOfflineMode: true makes the SDK hold events instead of
     * sending them, and false resumes sending.
     */
    public static void trackOffline(boolean isOffline) {
        Adjust.setOfflineMode(isOffline);
    }

    /**
     * Hands the push token to Adjust as given, with no null or empty check.
     */
    public static void setPushNotificationToken(String token) {
        Adjust.setPushToken(token);
    }

    /**
     * Only resume and pause do any work: they call Adjust.onResume and Adjust.onPause so the SDK
     * can tell when the app is in the foreground. These calls run only once an instance has been
     * registered with Application.registerActivityLifecycleCallbacks.
     */
    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * The only event with callback parameters: method, succeed as "true" or "false", and email;
     * userId is accepted but not sent.
     */
    @Override
    public void signUp(String signUpMethod, boolean succeed, String userId, String email) {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_SIGNUP);
        adjustEvent.addCallbackParameter("method", signUpMethod);
        adjustEvent.addCallbackParameter("succeed", String.valueOf(succeed));
        adjustEvent.addCallbackParameter("email", email);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Sends just the token; the user id, name, method, outcome and email are all dropped.
     */
    @Override
    public void signIn(String userId, String username, String loginMethod, boolean login, String email) {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_SIGNIN);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void signOut(String userId, String username, String logoutMethod, boolean login, String email) {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_SIGNOUT);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * The query and source are not attached, so Adjust records only that a search happened.
     */
    @Override
    public void search(String term, String source) {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_SEARCH);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void contentView(String productId, String productName, boolean isDigiPro) {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_VIEW_DETAILS);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Adjust records nothing for 3D views, video, sharing, product config, checkout start, gateway
     * state or comments, because these methods are empty; those events reach only the other
     * loggers.
     */
    @Override
    public void open3DView(String productId, String productTitle) {

    }

    @Override
    public void playVideo(String productId, String productTitle, String videoTitle, String videoUrl) {

    }

    @Override
    public void share(String productId, String productTitle) {

    }

    @Override
    public void shareVideo(String productId, String deepLinkAddress) {

    }

    @Override
    public void addToWishlist(String productId, String productTitle, String addOrRemove) {
        // addOrRemove is not attached, so adding and removing send the same event.
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_ADD_TO_WISHLIST);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void notifyMe(String productId, String productTitle) {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_NOTIFY_ME);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void addToCart(String productId, String productTitle, String configId, String sellerId, String sellerTitle, double price, boolean isDigiPro, boolean offeredBasket) {
        // Price, seller and config are dropped and only the token is sent, unlike purchase, which
        // carries revenue.
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_ADD_TO_CART);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void openProductConfig(String productId, String productTitle) {

    }

    @Override
    public void startCheckout(String source, double price, int quantity) {

    }

    /**
     * Only price is sent, as revenue in IRR, and it goes out whatever purchasePossible holds; for
     * example, purchase(false, "c1", 3, 250000.0) still records 250000 IRR.
     */
    @Override
    public void purchase(boolean purchasePossible, String source, int quantity, double price) {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_PURCHASE);
        adjustEvent.setRevenue(price, "IRR");
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void logMobilePaymentGateway(int state, String failedMessage) {

    }

    @Override
    public void addComment(String productId, String userId) {

    }

    /**
     * finalizeCard and the next four methods each send one bare event under their own token.
     */
    @Override
    public void finalizeCard() {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_FINALIZE_CARD);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void submitInformation() {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_SUBMIT_INFORMATION);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void onlinePayment() {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_ONLINE_PAYMENT);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void digiPayPayment() {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_DIGI_PAY_PAYMENT);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void cashDelivery() {
        AdjustEvent adjustEvent = new AdjustEvent(TOKEN_EVENT_CASH_DELIVERY);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Screen views, banner views and clicks, product clicks and dkSearch are not sent to Adjust.
     */
    @Override
    public void screenView(String pv_address, String referrer) {

    }

    /*
    Banner viewed
     */
    @Override
    public void bannerViewed(int bannerId) {

    }

    /*
   Banner Clicked
    */
    @Override
    public void bannerClick(int bannerId, String bannerUrl) {

    }

    /*
    Product Clicked (User clicks on a product)
     */
    @Override
    public void productClicked(int productId, int source, int pageNumber,
                               int resultsCount, int screenOffset, String searchQuery, int positionInScreen, int productPosition,
                               int bannerId,
                               Map<String, String> productAttributes, ArrayList<Integer> basketProducts,
                               ArrayList<Integer> sponsoredProductIds) {

    }

    /*
    Search (User hits a search)
     */
    @Override
    public void dkSearch(int pageNumber,
                         int productListPosition,
                         int offset,
                         String field, int positionId,
                         int positionInList, int positionInScreen,
                         Map<String, String> productAttributes, ArrayList<Integer> basketProducts,
                         ArrayList<Integer> sponsoredProductIds) {

    }
}
