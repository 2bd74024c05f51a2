/*
 * Drives a home-screen widget that shows offers in a stacked collection filled by
 * StackedIncredibleWidgetService. Placing the first instance starts
 * DownloadIncredibleOffersService and schedules two repeating alarms. One alarm refreshes the
 * shown items every minute and the other re-downloads offers every six hours; both are cancelled
 * when the last instance is removed and restored after boot. onReceive turns those alarms and the
 * public update broadcast into item refreshes or downloads, and turns item taps into the login
 * screen or the product page. buildRemoteViews prepares each instance's layout, labels, offline
 * actions and click template.
 */
package com.solberia.widgets.incredibleoffer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.solberia.R;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.models.User;
import com.solberia.utilities.Util;
import com.solberia.widgets.incredibleoffer.services.DownloadIncredibleOffersService;
import com.solberia.widgets.incredibleoffer.services.StackedIncredibleWidgetService;
import com.solberia.widgets.utils.CustomBitmapText;

/**
 * Implementation of App Widget functionality.
 */
public class StackedIncredibleOfferWidget extends AppWidgetProvider {

    private static final String TAG = "IncredibleOfferWidget";
    /**
     * Read from a tapped item's broadcast, which arrives merged with the click template built in
     * buildRemoteViews.
     */
    public static final String INTENT_EXTRA_IS_ONLY_FOR_MEMBERS = "is_only_for_members";
    public static final String INTENT_EXTRA_PRODUCT_ID = "product_id";
    /**
     * Action of the click template, so item taps come back to onReceive.
     */
    private static final String INTENT_ACTION_STACK_VIEW_ITEM_CLICKED = "com.solberia.widgets.onIncredibleOfferItemClick";
    /**
     * Sent through getUpdateBroadCastIntent to make every instance reload its items.
     */
    public static final String INTENT_ACTION_UPDATE_INCREDIBLE_OFFERS = "com.solberia.widgets.updateIncredibleOffersData";
    public static final String INTENT_ACTION_ALARM_INCREDIBLE_OFFERS_DATA = "com.solberia.widgets.alarmIncredibleOffersData";
    public static final String INTENT_ACTION_ALARM_INCREDIBLE_OFFER_REMAINING_TIME = "com.solberia.widgets.updateOfferTimer";
    /**
     * 60,000 ms = 60 × 1000, the period of the item-refresh alarm.
     */
    private static final long UPDATE_INCREDIBLE_OFFERS_REMAINING_TIME_INTERVAL = 60000; //60 seconds
    /**
     * 21,600,000 ms = 6 × 60 × 60 × 1000, the period of the re-download alarm.
     */
    private static final long UPDATE_INCREDIBLE_OFFERS_DATA_INTERVAL = 21600000;//6 hours

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each instance gets a freshly built layout whose click template carries its own id.
        for (int i=0 ; i<appWidgetIds.length ; i++){

            Log.i(TAG, "updateAppWidget called!!!");
            appWidgetManager.updateAppWidget(appWidgetIds[i], buildRemoteViews(context, appWidgetIds[i]));

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Builds one instance's layout: the adapter binding, the empty view, the bitmap labels, an
     * online or offline state and the item click template.
     */
    private static RemoteViews buildRemoteViews(Context context, int appWidgetId) {

        Log.i(TAG, "buildRemoteViews called");

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_stacked_incredible_offer);

        // Update the remote view with the right data.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            remoteViews.setRemoteAdapter(R.id.stacked_incredible_offers, StackedIncredibleWidgetService.getStartIntent(context, appWidgetId));
        } else {
            remoteViews.setRemoteAdapter(appWidgetId, R.id.stacked_incredible_offers, StackedIncredibleWidgetService.getStartIntent(context, appWidgetId));
        }
        // layout_empty_view is shown in place of the stack while the adapter has no items.
        remoteViews.setEmptyView(R.id.stacked_incredible_offers, R.id.layout_empty_view);

        Resources resources = context.getResources();
        // Each label is drawn by CustomBitmapText into a bitmap of the given pixel size and set as
        // an image rather than as text.
        remoteViews.setImageViewBitmap(R.id.label_no_network, new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_no_network_text),
                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_no_network_width),
                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_no_network_height))
                .setTextColor(android.R.color.black)
                .setTextSize(R.dimen.incredible_offer_label_no_network_text_size)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .getBitmap());

        remoteViews.setImageViewBitmap(R.id.label_loading, new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_loading_text),
                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_loading_width),
                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_loading_height))
                .setTextColor(R.color.solberia_black_dark)
                .setTextSize(R.dimen.incredible_offer_label_loading_text_size)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .getBitmap());


        remoteViews.setImageViewBitmap(R.id.button_retry, new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_button_retry),
                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_button_retry_width),
                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_button_retry_height))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.incredible_offer_label_button_retry_text_size)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .getBitmap());

        remoteViews.setImageViewBitmap(R.id.label_check_network_setting, new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_check_network_setting),
                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_button_check_network_setting_width),
                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_button_check_network_setting_height))
                .setTextColor(R.color.solberia_adrs_title2)
                .setTextSize(R.dimen.incredible_offer_label_button_check_network_text_size)
                .getBitmap());

        // The state is chosen once, when the layout is built. Online shows the loading layout, and
        // offline shows the no-network layout with its retry and settings actions.
        if(Util.isNetworkOnline(context)){
            remoteViews.setViewVisibility(R.id.layout_loading, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.layout_no_network, View.INVISIBLE);
        }else {
            remoteViews.setViewVisibility(R.id.layout_no_network, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.layout_loading, View.INVISIBLE);
            //init onclick listener
            Intent intent = new Intent(context, DownloadIncredibleOffersService.class);
            // Retry starts the download service directly.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.button_retry, pendingIntent);

            // Both the label and its icon open the Wi-Fi settings screen.
            Intent checkNetworkSettingIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            PendingIntent checkNetworkSettingPendingIntent = PendingIntent.getActivity(context, 0, checkNetworkSettingIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.label_check_network_setting, checkNetworkSettingPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.icon_check_network_setting, checkNetworkSettingPendingIntent);
        }

        // This section makes it possible for items to have individualized
        // behavior. It does this by setting up a pending intent template. Individuals
        // items of a collection can't set up their own pending intents. Instead,
        // the collection as a whole sets up a pending intent template, and the
        // individual items set a fillInIntent to create unique behavior on an
        // item-by-item basis.
        Intent intentTemplate = new Intent(context, StackedIncredibleOfferWidget.class);
        intentTemplate.setAction(INTENT_ACTION_STACK_VIEW_ITEM_CLICKED);
        intentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras, so without distinct data every instance would share one
        // PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the widget id. Using the intent's
        // own URI as its data keeps the instances apart.
        intentTemplate.setData(Uri.parse(intentTemplate.toUri(Intent.URI_INTENT_SCHEME)));
        final PendingIntent pendingIntentTemplate = PendingIntent.getBroadcast(context, 0, intentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.stacked_incredible_offers, pendingIntentTemplate);

        return remoteViews;
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance is placed.
        Log.i(TAG, "onEnabled() called");

        // Download Incredible offers
        context.startService(DownloadIncredibleOffersService.getStartIntent(context));

        //set alarms
        setAlarms(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed.
        Log.i(TAG, "onDisabled() called");

        //cancel alarms
        cancelAlarms(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into onUpdate, onEnabled and
        // onDisabled calls, and those actions match no case below.
        super.onReceive(context, intent);
        Log.i(TAG, "onReceive() called, intent actions=> " + intent.getAction());

        //get current-enabled application widget ids
        ComponentName componentName = new ComponentName(context, StackedIncredibleOfferWidget.class);
        // Ids of every instance currently placed, used for refreshes and for the boot check.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

        // Switching on a String throws on a null action.
        switch (intent.getAction()) {
            case INTENT_ACTION_UPDATE_INCREDIBLE_OFFERS:
            case INTENT_ACTION_ALARM_INCREDIBLE_OFFER_REMAINING_TIME:
                // Telling the manager the collection changed makes the adapter reload its items
                // for all listed instances.
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(ids, R.id.stacked_incredible_offers);
                break;
            case INTENT_ACTION_ALARM_INCREDIBLE_OFFERS_DATA:
                context.startService(DownloadIncredibleOffersService.getStartIntent(context));
                break;
            case INTENT_ACTION_STACK_VIEW_ITEM_CLICKED:

                // The id comes from the click template, and without it the tap is ignored.
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    //got product id and is_only_for_members from clicked intent
                    int productId = intent.getIntExtra(INTENT_EXTRA_PRODUCT_ID, 0);
                    boolean isOnlyForMember = intent.getBooleanExtra(INTENT_EXTRA_IS_ONLY_FOR_MEMBERS, false);
                    // Members-only offers send logged-out users to the login screen with the
                    // product id. Everything else opens the product page, whose id is passed as a
                    // String.
                    if(isOnlyForMember  && !User.isLogedIn()){
                        Intent showLoginPageIntent = new Intent(context, CartPasswordActivity.class);
                        showLoginPageIntent.putExtra("isMain", "From Incredible Offer Widget");
                        showLoginPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        showLoginPageIntent.putExtra("EXTRA_PRODUCT_ID", productId);
                        context.startActivity(showLoginPageIntent);
                    }else {
                        Intent showProductDetailsIntent = new Intent(context, ProductDetailsActivity.class);
                        showProductDetailsIntent.putExtra("productId", String.valueOf(productId));
                        showProductDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(showProductDetailsIntent);
                    }
                }
                break;
            // Alarms are cleared on reboot, so they are restored and data reloaded only if at
            // least one instance exists.
            case Intent.ACTION_BOOT_COMPLETED:
                if (ids.length > 0) {
                    //Download Incredible offers
                    context.startService(new Intent(context, DownloadIncredibleOffersService.class));

                    //start alarms
                    setAlarms(context);
                }
                break;
        }
    }


    /**
     * Schedules both repeating alarms as broadcasts back to this provider.
     */
    private void setAlarms(Context context){

        //init alarm manager
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        /**
         * Create a PendingIntent to be fired when a Alarm triggers that will launch a the
         * StackedIncredibleOfferWidget widget to update the widget's data
         */
        Intent updateRemainingTimeIntent = new Intent(INTENT_ACTION_ALARM_INCREDIBLE_OFFER_REMAINING_TIME).setClass(context, StackedIncredibleOfferWidget.class);
        // Both PendingIntents use request code 0 but differ by action, so they remain separate
        // alarms. They name this provider, as Android delivers no implicit broadcast to a
        // manifest receiver.
        PendingIntent updateRemainingTimePendingIntent = PendingIntent.getBroadcast(context, 0, updateRemainingTimeIntent, 0);

        Intent updateDataIntent = new Intent(INTENT_ACTION_ALARM_INCREDIBLE_OFFERS_DATA).setClass(context, StackedIncredibleOfferWidget.class);
        PendingIntent updateDatPendingIntent = PendingIntent.getBroadcast(context, 0, updateDataIntent, 0);



        // ELAPSED_REALTIME counts from boot and does not wake the device. A first trigger at 5000
        // ms is normally already past, so the alarm fires right away and then repeats every
        // minute.
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME,
                5000,
                UPDATE_INCREDIBLE_OFFERS_REMAINING_TIME_INTERVAL,
                updateRemainingTimePendingIntent);

        // Same start time, but this alarm repeats every six hours to re-download offers.
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME,
                5000,
                UPDATE_INCREDIBLE_OFFERS_DATA_INTERVAL,
                updateDatPendingIntent);
    }

    /**
     * Rebuilds PendingIntents equal to those in setAlarms, with the same action, class and request
     * code, so cancel matches the scheduled alarms.
     */
    private void cancelAlarms(Context context) {

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            Intent updateRemainingTimeIntent = new Intent(INTENT_ACTION_ALARM_INCREDIBLE_OFFER_REMAINING_TIME).setClass(context, StackedIncredibleOfferWidget.class);
            PendingIntent updateRemainingTimePendingIntent = PendingIntent.getBroadcast(context, 0, updateRemainingTimeIntent, 0);

            Intent updateDataIntent = new Intent(INTENT_ACTION_ALARM_INCREDIBLE_OFFERS_DATA).setClass(context, StackedIncredibleOfferWidget.class);
            PendingIntent updateDatPendingIntent = PendingIntent.getBroadcast(context, 0, updateDataIntent, 0);

            alarm.cancel(updateDatPendingIntent);
            alarm.cancel(updateRemainingTimePendingIntent);
        }
    }

    /**
     * Explicit intent for the update action. Broadcasting it makes onReceive refresh every
     * instance's items.
     */
    public static Intent getUpdateBroadCastIntent(Context context){
        Log.i(TAG, "getUpdateBroadCastIntent");
        Intent intent = new Intent(context, StackedIncredibleOfferWidget.class);
        intent.setAction(StackedIncredibleOfferWidget.INTENT_ACTION_UPDATE_INCREDIBLE_OFFERS);
        return intent;
    }
}
