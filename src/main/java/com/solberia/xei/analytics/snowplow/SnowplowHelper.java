/*
 * Sends app events to a Snowplow collector. Screen views go out as page views, search,
 * search-result clicks and banner events as self-describing JSON that names an Iglu schema, and
 * sign-in and sign-up as structured events. init builds one shared instance holding an HTTPS GET
 * emitter, a subject with device context, and a tracker with mobile and session context.
 * getSnowplowHelperInstance throws until init has run and refreshes the subject's user id from the
 * login state on every call. Tracking methods use the static instance's tracker rather than their
 * own, so they report through whatever init created last. Many interface methods have empty bodies
 * and send nothing.
 */
package com.solberia.xei.analytics.snowplow;

import android.app.Application;
import android.util.Log;

import com.solberia.models.User;
import com.solberia.xei.analytics.UserEventLogger;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.snowplowanalytics.snowplow.tracker.Emitter;
import com.snowplowanalytics.snowplow.tracker.Subject;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.emitter.HttpMethod;
import com.snowplowanalytics.snowplow.tracker.emitter.RequestSecurity;
import com.snowplowanalytics.snowplow.tracker.events.PageView;
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing;
import com.snowplowanalytics.snowplow.tracker.events.Structured;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;
import com.snowplowanalytics.snowplow.tracker.utils.LogLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Snowplow tracker helper <br/>
 * singleton instance with some static params
 */
public class SnowplowHelper implements UserEventLogger {

    public enum SearchKey {
        clickedProductId, clickedProductIndex, clickedProductRow, clickedProductColumn, pageNumber, pageSize, totalResult, term, resultArray, query
    }

    public enum BannerKey {
        adsPlacementType, adsPlacementId, cmp, landing, bannerId
    }


    /**
     * APP_ID and NAMESPACE are handed to the tracker builder; ENDPOINT is a bare host, and the
     * HTTPS scheme comes from the emitter's RequestSecurity setting.
     */
    private static final String APP_ID = "Example Android App";
    private static final String ENDPOINT = "clickstream.analytics.example";
    private static final String NAMESPACE = "Example Android App";
    /**
     * Set only by init; tracking methods dereference it directly, so they fail until init has run.
     */
    private static SnowplowHelper sSnowplowHelperInstance;
    /**
     * Guards getSnowplowHelperInstance; it becomes true only after all three tracker components
     * are assigned.
     */
    private static boolean sInitialized = false;

    /**
     * Emitter, subject and tracker are built together in init, and the tracker holds the other
     * two; the subject is later reached through mTracker.getSubject().
     */
    private Emitter mEmitter;
    private Subject mSubject;
    private Tracker mTracker;

    /**
     * Private, so init is the only place an instance is created.
     */
    private SnowplowHelper() {
    }

    /**
     * init Snowplow for Tracker Useage
     *
     * @param app app Application Class
     */
    public static void init(Application app) {
        // Each call replaces the previous instance entirely, so references obtained earlier keep
        // their old fields while tracking methods switch to the new tracker.
        sSnowplowHelperInstance = new SnowplowHelper();
        sSnowplowHelperInstance.mEmitter = new Emitter.EmitterBuilder(ENDPOINT, app)
                .method(HttpMethod.GET)
                .security(RequestSecurity.HTTPS)
                .build();
        sSnowplowHelperInstance.mSubject = new Subject.SubjectBuilder().context(app).build();
        // The emitter and subject must already exist here, because the tracker builder takes the
        // emitter and the subject is attached to it.
        sSnowplowHelperInstance.mTracker = Tracker.init(new Tracker.TrackerBuilder(sSnowplowHelperInstance.mEmitter, APP_ID, NAMESPACE, app)
                .mobileContext(true)
                .sessionContext(true)
                .subject(sSnowplowHelperInstance.mSubject)
                .level("release_cafeBazaar".contains("release") ? LogLevel.OFF : LogLevel.VERBOSE)
                .build());

        // Set last so getSnowplowHelperInstance never hands out an instance with unassigned
        // fields.
        sInitialized = true;
    }

    /**
     * singleton <br/>
     * get snowplow instance for tracker useage
     *
     * @return SnowplowHelpper instance with singleton pattern
     * @throws Exception throw Exception when Access to Snowplow without Standard Initialize method
     */
    public static synchronized SnowplowHelper getSnowplowHelperInstance() throws Exception {
        // A plain checked Exception is thrown, so every caller must handle it even after init.
        if (!sInitialized)
            throw new Exception("Snowplow is not initialized");

        if (User.isLogedIn())
            try {
                // The numeric user id is turned into text by concatenation, for example 1234
                // becomes "1234". If reading the login result throws, the error is logged and the
                // subject keeps whatever id it had before.
                sSnowplowHelperInstance.mTracker.getSubject().setUserId("" + User.getLoginResult().getUserId());
            } catch (Exception e) {
                Log.e("SnowplowHelper", "init: " + e.getMessage());
            }
        else
            sSnowplowHelperInstance.mTracker.getSubject().setUserId("");
        return sSnowplowHelperInstance;
    }

    /**
     * snowplow Log Function for Screen View Action
     *
     * @param screenId   screenId
     * @param screenName screenName
     */
    @Override
    public void screenView(String screenId, String screenName) {
        // The screen id is sent as the page URL and the screen name as the page title.
        sSnowplowHelperInstance.mTracker.track(PageView.builder()
                .pageUrl(screenId)
                .pageTitle(screenName)
                .build());
    }

    @Override
    public void bannerClick(int bannerId, String url) {

    }

    @Override
    public void bannerViewed(int bannerId) {

    }

    @Override
    public void productClicked(int productId, int position, int page, int pages, int foundItems, String query, int bannerId, int categoryId, int source, Map<String, String> attributes, ArrayList<Integer> products, ArrayList<Integer> sponsoredProducts) {

    }

    @Override
    public void dkSearch(int page, int pages, int foundItems, String query, int bannerId, int categoryId, int source, Map<String, String> attributes, ArrayList<Integer> products, ArrayList<Integer> sponsoredProducts) {

    }

    /**
     * snowplow Log Function for Search Action
     *
     * @param objectMap objectMap that given by DKAnalyticsHelper
     */
    public void search(Map<String, Object> objectMap) {
        // A null map sends nothing; otherwise the map becomes the event data validated against the
        // search schema.
        if (objectMap == null)
            return;

        String schema = "iglu:com.solberia.research/solberiaSearch/jsonschema/1-0-0";
        SelfDescribingJson searchJson = new SelfDescribingJson(schema, objectMap);
        sSnowplowHelperInstance.mTracker.track(SelfDescribing.builder()
                .eventData(searchJson)
                .build());
    }

    /**
     * snowplow Log Function for SearchItemClick Action
     *
     * @param objectMap objectMap that given by DKAnalyticsHelper
     */
    public void searchItemClick(Map<String, Object> objectMap) {
        if (objectMap == null)
            return;

        String schema = "iglu:com.solberia.research/solberiaSearchItemClick/jsonschema/1-0-0";
        SelfDescribingJson searchJson = new SelfDescribingJson(schema, objectMap);
        sSnowplowHelperInstance.mTracker.track(SelfDescribing.builder()
                .eventData(searchJson)
                .build());
    }

    public void bannerImperssion(Map<String, Map<String, String>> objectMap) {
        if (objectMap == null)
            return;
        // Only the inner maps are kept, in the outer map's iteration order, and the outer keys are
        // dropped. For example, {"a": {bannerId: "7"}, "b": {bannerId: "9"}} becomes
        // {"arrayOfImpressedBanners": [{bannerId: "7"}, {bannerId: "9"}]} when "a" iterates first.
        List<Map<String, String>> data = new ArrayList<>(objectMap.values());
        // Holds the single field the impression schema expects, so the payload is an object
        // wrapping the array rather than the array itself.
        Map<String, Object> finalObjectMap = new LinkedHashMap<>();
        finalObjectMap.put("arrayOfImpressedBanners", data);

        String schema = "iglu:com.solberia.research/solberiaBannerImpression/jsonschema/1-0-2";
        SelfDescribingJson searchJson = new SelfDescribingJson(schema, finalObjectMap);
        sSnowplowHelperInstance.mTracker.track(SelfDescribing.builder()
                .eventData(searchJson)
                .build());
    }

    public void bannerItemClick(Map<String, Object> objectMap) {
        if (objectMap == null)
            return;

        Map<String, Object> finalObjectMap = new LinkedHashMap<>();
        // The caller's map is nested whole under "clickedBanner" instead of being sent at the top
        // level.
        finalObjectMap.put("clickedBanner", objectMap);

        String schema = "iglu:com.solberia.research/solberiaBannerClick/jsonschema/1-0-2";
        SelfDescribingJson searchJson = new SelfDescribingJson(schema, finalObjectMap);
        sSnowplowHelperInstance.mTracker.track(SelfDescribing.builder()
                .eventData(searchJson)
                .build());
    }

    /**
     * snowplow Log Function for SignUp Action
     */
    @Override
    public void signUp(String signUpMethod, boolean succeed, String userId, String emailAddress) {
        sSnowplowHelperInstance.mTracker.track(Structured.builder()
                .category("category")
                .action("action")
                .label("label")
                .property("property")
                .value(0.0)
                .build());
    }

    /**
     * snowplow Log Function for SignIn Action
     *
     * @param userId userId
     */
    @Override
    public void signIn(String userId, String userName, String loginMethod, boolean succeed, String emailAddress) {
        // The category is a shared constant and the action is "Success" or "Failure" from the
        // flag. The login method is the label and the user id is the property; no numeric value is
        // set.
        sSnowplowHelperInstance.mTracker.track(Structured.builder()
                .category(UserEventLoggerImpl.TITLE_EVENT_SIGNIN)
                .action(succeed ? "Success" : "Failure")
                .label(loginMethod)
                .property(userId)
                .build());
    }

    @Override
    public void signOut(String userId, String userName, String loginMethod, boolean succeed, String emailAddress) {

    }

    @Override
    public void search(String query, String buttonName) {

    }

    @Override
    public void contentView(String productId, String productTitle, boolean isIncredibleOffer) {

    }

    @Override
    public void open3DView(String productId, String productTitle) {

    }

    @Override
    public void playVideo(String productId, String productTitle, String videoTitle, String videoUrl) {

    }

    @Override
    public void share(String productId, String deepLink) {

    }

    @Override
    public void shareVideo(String productId, String deepLink) {

    }

    @Override
    public void addToWishlist(String productId, String productTitle, String addOrRemove) {

    }

    @Override
    public void notifyMe(String productId, String productTitle) {

    }

    @Override
    public void addToCart(String productId, String productTitle, String configId, String sellerId, String sellerTitle, double price, boolean isIncredibleOffer, boolean hasGift) {

    }

    @Override
    public void openProductConfig(String productId, String productTitle) {

    }

    @Override
    public void startCheckout(String cartId, double totalPrice, int itemCount) {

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
    public void purchase(boolean isSuccess, String cartId, int numberofItems, double cartPrice) {

    }

    @Override
    public void logMobilePaymentGateway(int state, String message) {

    }

    @Override
    public void addComment(String productId, String userId) {

    }
}
