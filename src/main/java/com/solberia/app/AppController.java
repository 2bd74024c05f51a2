package com.solberia.app;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.batch.android.Batch;
import com.crashlytics.android.Crashlytics;
import com.solberia.R;
import com.solberia.utilities.OptionalUpdateScheduler;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Framework;
import com.solberia.xei.analytics.batch.BatchHelper;
import com.solberia.xei.analytics.emarsys.EmarsysHepler;
import com.solberia.xei.analytics.fabric.CrashlyticsHelper;
import com.solberia.xei.analytics.firebase.analytics.FirebaseAnalyticsHelper;
import com.solberia.xei.analytics.snowplow.SnowplowHelper;
import com.solberia.xei.appindexing.Autocomplete;
import com.solberia.xei.imageloading.XeiImageLoader;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;
import com.solberia.xei.webservice.WebApiRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application launched first.
 * It is Entry point of the application. The class {@link Application}
 * has methods that is life cycle of the application. We can use
 * these methods to manage global state of the application.
 */

public class AppController extends Application implements WebApiRequest.OnForceListener {

    public static final String TAG = AppController.class.getSimpleName();
    public Typeface iran;
    public Typeface iran_new;
    public Typeface iran_semiBold;
    public Typeface roboto_light;
    public Typeface roboto_regular;
    public Typeface roboto_medium;
    public Typeface roboto_bold;
    public Typeface iran_new_bold;
    public boolean isSnackShow = false;
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    /**
     * Checkout choices kept for the app's lifetime. Ids start at -1 and flags at false until
     * screens set them.
     */
    public int shippingId = -1;
    public int recipientId = -1;
    public boolean isGift = false;
    public int paper = -1;
    public boolean isInvoice = false;
    public String timeScopeId = "";
    public int timeScopeGroup = 0;
    public String timeScopeTitle;
    public boolean showRatingDialogInThisSession = false;
    private boolean isForceUpdate;
    private boolean isOptionalUpdate;
    private ArrayList<Integer> incredibbleOffersIds;
    private String updateMessage;
    private String mFileServerUrl;
    private String encryptionKey;
    private AccountManager accountManager;
    private Autocomplete autocomplete;

    private static AppController mInstance;

    /**
     * Read lazily from preferences, giving "" if nothing is stored. A failed web fetch resets the
     * field to null, so the next call reads the last stored URL again.
     */
    public String getFileServerUrl() {
        if (mFileServerUrl == null) {
            SharedPreferences fileServerPref = getSharedPreferences("FILE_SERVER_PREF", MODE_PRIVATE);
            mFileServerUrl = fileServerPref.getString("SERVER_URL", "");
        }
        return mFileServerUrl;
    }

    /**
     * Lazy and unsynchronized. Concurrent first calls may each create an instance.
     */
    public AccountManager getAccountManager() {
        if (accountManager == null)
            accountManager = AccountManager.get(this);
        return accountManager;
    }

    public Autocomplete getAutocomplete() {
        if (autocomplete == null)
            autocomplete = new Autocomplete(this);
        return autocomplete;
    }

    public ArrayList<Integer> getIncredibbleOffersIds() {
        return incredibbleOffersIds;
    }

    public void setIncredibbleOffersIds(ArrayList<Integer> incredibbleOffersIds) {
        this.incredibbleOffersIds = incredibbleOffersIds;
    }

    /**
     * The Application class is the base class within an Android app
     * that contains all other components such as activities and services.
     * Android creates an instance of this class when it starts an application
     * This class is instantiated before any other class when an android app starts.
     */
    @Override
    public void onCreate() {

        // Crash reporting starts first so failures in the rest of setup are reported.
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // Set before the helpers run, so getInstance() is non-null for code called during the rest
        // of onCreate. Before this line it returns null.
        mInstance = this;

        /* Initiate our subscribers */

        FirebaseAnalyticsHelper.init(this);

        CrashlyticsHelper.init(this);

        BatchHelper.init(this);

        EmarsysHepler.init(this);

        SnowplowHelper.init(this);

        // ADJUST

        String appToken = "YOUR_ADJUST_APP_TOKEN";

        String trackerToken = "YOUR_ADJUST_TRACKER";
        String environment;

        // This literal always contains "release", so this build always selects the production
        // environment and suppressed logging.
        if ("release_cafeBazaar".contains("release"))
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        else
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;


        LogLevel logLevel = LogLevel.VERBOSE;
        if ("release_cafeBazaar".contains("release"))
            logLevel = LogLevel.SUPRESS;

        AdjustConfig config = new AdjustConfig(this, appToken, environment);

        // A default tracker is set only for a non-empty token.
        if (!trackerToken.isEmpty())
            config.setDefaultTracker(trackerToken);

        config.setAppSecret(0L, 0L, 0L, 0L, 0L);
        config.setLogLevel(logLevel);


        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deepLink) {

                // Returning true lets Adjust open the received deep link. A null link is not
                // opened.
                boolean wantAdjustToOpenUrl = deepLink != null; //depending on your needs, either return true or false.
                return wantAdjustToOpenUrl;
            }
        });


        Adjust.onCreate(config);

        // Forwards start, stop and destroy to Batch, and resume and pause to Adjust, for every
        // activity.
        registerActivityLifecycleCallbacks(new AppController.LifecycleCallbacks());


        VolleyHelper.init(this);

        XeiImageLoader.init(this, XeiImageLoader.ImageLoaderFramework.FRESCO);

        Framework.getInstance().init(this);

        // Force-update messages from any request arrive in onForceUpdateReceived.
        WebApiRequest.setOnForceListener(this);

        // Fonts are loaded once for the whole app. A missing asset makes createFromAsset throw,
        // which stops startup. roboto_medium and roboto_regular load the same file.
        iran_semiBold = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");
        iran = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        roboto_medium = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        roboto_bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        iran_new = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile.ttf");
        iran_new_bold = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile_Bold.ttf");
        // new fonts must be add here

        //request for get file server url from web
        getFileServerUrlFromWeb();


        // request for get encryption seed
        getEncryptionSeed();

        Util.hitAppLaunch(this);
        timeScopeTitle = getString(R.string.timeScope_defaultText);

        // The optional-update state is read once per launch. setIsOptionalUpdate can change it
        // later.
        isOptionalUpdate = OptionalUpdateScheduler.isOptionalUpdate(this);


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     * <p/>
     * An app might choose to have multiple trackers for
     * different apps, or different trackers controlling the relative
     * amount of traffic sent to Google Analytics. Note that these tracker
     * instances should not be confused with a tracking ID. See a discussion
     * of the difference in the Tracker class documentation.
     */
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    /**
     * Builds and returns a Tracker.
     *
     * @param trackerId Which of the application's trackers to return.
     * @return Tracker.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        // Builds one tracker per TrackerName on first use and caches it. The method is
        // synchronized so two callers never build the same tracker.
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            // APP_TRACKER is built from a tracking ID. The other trackers are built from their XML
            // configs.
            if (trackerId == TrackerName.APP_TRACKER)
                t = analytics.newTracker("UA-00000000-1");
            else if (trackerId == TrackerName.GLOBAL_TRACKER)
                t = analytics.newTracker(R.xml.global_tracker);
            else
                t = analytics.newTracker(R.xml.ecommerce_tracker);

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Returns the application instance.
     *
     * @return Instance of the application.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private void getFileServerUrlFromWeb() {
        WebApi.makeGetFileServerUrlRequest(new GApiRequest.GWebListener<String>() {
            @Override
            public void onResponce(String url) {
                // Only a non-empty URL is kept and persisted; apply() writes asynchronously. Null,
                // empty or error clears the in-memory value so the stored one is used.
                if (url != null && !url.isEmpty()) {
                    mFileServerUrl = url;
                    SharedPreferences fileServerPref = getSharedPreferences("FILE_SERVER_PREF", MODE_PRIVATE);
                    SharedPreferences.Editor editor = fileServerPref.edit();
                    editor.putString("SERVER_URL", url);
                    editor.apply();

                } else {
                    mFileServerUrl = null;
                }
            }

            @Override
            public void onError(String errorMsg) {
                mFileServerUrl = null;
            }
        }).send();
    }

    private void getEncryptionSeed() {
        WebApi.getEncryptionSeed(new GApiRequest.GWebListener<String>() {
            @Override
            public void onResponce(String encryptionKey) {
                // The parameter shadows the field, hence the qualified this. On error the previous
                // key, null at first, remains.
                AppController.this.encryptionKey = encryptionKey;
            }

            @Override
            public void onError(String errorMsg) {
            }
        }).send();
    }

    /**
     * Null until the seed response arrives.
     */
    public String getEncryptionKey() {
        return encryptionKey;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public boolean isOptionalUpdate() {
        return isOptionalUpdate;
    }

    public void setIsOptionalUpdate(boolean isOptionalUpdateRaised) {
        this.isOptionalUpdate = isOptionalUpdateRaised;
    }

    @Override
    public void onForceUpdateReceived(String _updateMessage) {
        updateMessage = _updateMessage;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    /**
     * Static, so it holds no reference to the application instance.
     */
    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Batch.onStart(activity);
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
            Batch.onStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Batch.onDestroy(activity);
        }
    }
}
