/*
 * Constants for font asset paths, app and website URIs, service endpoints, credentials and keys,
 * and the timeout and retry settings for GET and POST requests. Some members are non-final statics
 * rather than constants.
 */
package com.solberia.xei;

import android.net.Uri;

public final class FrameworkConfig{

    private FrameworkConfig() {}

    public static final String FONT_PATH_ENGLISH = "fonts/RobotoCondensed-Regular.ttf";

    public static final String FONT_PATH_PERSIAN = "fonts/IRAN Sans.ttf";

    public static final Uri APP_URI = Uri.parse("android-app://com.solberia/http/shopsite.example");
    public static final Uri WEB_URL = Uri.parse("http://shopsite.example/");

    /** Google Analytics tracking id **/
    public static final String GOOGLE_ANALYTICS_PROPERTY_ID = "UA-XXXXXXXX-X";

    /** EndPoints **/
    public static final String URL_WEBSITE_SOLBERIA = "https://www.shopsite.example/";
    /**
     * These endpoint strings are not final, so they can be reassigned at runtime.
     * URL_IMAGE_FALLBACK is computed once, when the class loads, from the final website URL.
     */
    public static String URL_SERVICE_RESTAPI = "https://service2.shopsite.example/api/";
    public static String URL_SERVICE_ELASTICSEARCH = "https://search.shopsite.example/api2/";
    /** Host of the product videos and their thumbnails. */
    public static String URL_VIDEO = "http://tv.shop.example/";
    /** Image shown when an image url can't be processed. */
    public static String URL_IMAGE_FALLBACK = URL_WEBSITE_SOLBERIA + "Image/Public/vtwo/logo-slogan.png";
    public static final String CREDENTIAL_RESTAPI = "YOUR_USERNAME:YOUR_PASSWORD";

    /** gRequest Timeout * */
    public static final int getRequestsInitialTimeoutMs = 10 * 1000;
    /**
     * These are read together with getRequestsInitialTimeoutMs: GET requests start at 10000 ms,
     * with a multiplier of 1.5 and 3 retries.
     */
    public static final float getRequestsBackoffMultiplier = 1.5f;
    public static final int getRequestsRetriesNumber = 3;

    public static final int postRequestsInitialTimeoutMs = 15 * 1000;
    /**
     * POST requests start at 15000 ms, with a multiplier of 1 and a single retry.
     */
    public static final float postRequestsBackoffMultiplier = 1;
    public static final int postRequestsRetriesNumber = 1;

    public static final String API_KEY_CLOUDSIGHT = "YOUR_CLOUDSIGHT_API_KEY";
    public static final String TRACEPOT_FORM_URI = "https://collector.tracepot.com/YOUR_FORM_ID";



}
