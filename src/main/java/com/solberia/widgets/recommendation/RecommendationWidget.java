/*
 * Home-screen widget that flips through recommended products in a ViewFlipper fed by
 * RecommendationWidgetService. onUpdate builds each instance's views with buildRemoteViews, which
 * binds the remote adapter, draws the status labels as bitmaps and picks the loading or no-network
 * layout from the current connectivity. It also attaches broadcast PendingIntents aimed back at
 * this provider. onReceive handles those broadcasts: it flips the shown item, opens product
 * details, or asks every instance's adapter to reload. The click intents are made distinct per
 * widget so that one instance's buttons never reuse another's PendingIntent.
 */
package com.solberia.widgets.recommendation;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.utilities.Util;
import com.solberia.widgets.utils.CustomBitmapText;

public class RecommendationWidget extends AppWidgetProvider {

    public static final String TAG = "RecommendationWidget";

    /**
     * Custom actions for broadcasts addressed to this provider; each must match a case in
     * onReceive.
     */
    private static final String INTENT_ACTION_SHOW_NEXT = "com.solberia.wiget.recommendation.SHOW_NEXT";
    private static final String INTENT_ACTION_SHOW_PREVIOUS = "com.solberia.wiget.recommendation.SHOW_PREVIOUS";
    private static final String INTENT_ACTION_RECOMMENDED_PRODUCT_CLICKED = "com.solberia.recommendedProductClicked";
    private static final String INTENT_EXTRA_PRODUCT_ID = "product_id";
    private static final String INTENT_ACTION_RETRY_BUTTON_CLICKED = "com.solberia.retryButtonClicked";
    private static final String INTENT_ACTION_UPDATE_RECOMMENDATION_OFFERS_DATA = "com.solberia.updateRecommendationOffers";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each instance gets a full view set here, and the partial updates in onReceive later
        // change only the flipper position.
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context, appWidgetId));
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first, so AppWidgetProvider still dispatches system actions such as update to
        // onUpdate; those actions match no case in the switch.
        super.onReceive(context, intent);
        RemoteViews rv;
        Log.i(TAG, "onReceive broadcast: action=> " + intent.getAction());

        switch(intent.getAction()) {
            case INTENT_ACTION_SHOW_NEXT:
                // This RemoteViews holds only the showNext action. partiallyUpdateAppWidget merges
                // it into the views already applied, so the adapter, labels and click intents set
                // by buildRemoteViews stay in place; a full updateAppWidget with it would drop
                // them.
                rv = new RemoteViews(context.getPackageName(),
                        R.layout.widget_recommendation_offers);
                rv.showNext(R.id.viewflipper_recommendation);
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                // The widget id comes from the extra that buildRemoteViews puts on this action's
                // intent; 0 is used if it is missing.
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0), rv);
                break;

            case INTENT_ACTION_SHOW_PREVIOUS:
                rv = new RemoteViews(context.getPackageName(),
                        R.layout.widget_recommendation_offers);
                rv.showPrevious(R.id.viewflipper_recommendation);
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0), rv);

                break;

            case INTENT_ACTION_RECOMMENDED_PRODUCT_CLICKED:
                // The product id is an int extra that the clicked item's fill-in intent merges
                // into the template from buildRemoteViews; it is passed on as a string, "0" if
                // absent.
                Intent showProductDetailsIntent = new Intent(context, ProductDetailsActivity.class);
                showProductDetailsIntent.putExtra("productId", String.valueOf(intent.getIntExtra(INTENT_EXTRA_PRODUCT_ID, 0)));
                // This flag is needed because the activity is started from a receiver context, not
                // from an activity.
                showProductDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(showProductDetailsIntent);
                break;

            case INTENT_ACTION_RETRY_BUTTON_CLICKED:
            case INTENT_ACTION_UPDATE_RECOMMENDATION_OFFERS_DATA:
                // Reloads every instance, not just the one clicked: notifyAppWidgetViewDataChanged
                // makes each instance's adapter factory fetch its data again, and the flipper
                // refills.
                int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, RecommendationWidget.class));
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(ids, R.id.viewflipper_recommendation);
                break;
        }
    }

    /**
     * Builds the complete view set for one widget instance. appWidgetId goes into the adapter
     * intent and into the next and previous intents, so their broadcasts know which instance to
     * update.
     */
    private RemoteViews buildRemoteViews(Context context, int appWidgetId){
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_recommendation_offers);
        // Items come from the RemoteViewsService whose intent is built for this instance;
        // layout_empty_view shows in place of the flipper while the adapter has no items.
        remoteViews.setRemoteAdapter(R.id.viewflipper_recommendation, RecommendationWidgetService.getStartIntent(context, appWidgetId));
        remoteViews.setEmptyView(R.id.viewflipper_recommendation, R.id.layout_empty_view);

        Resources resources = context.getResources();

        //Status labels drawn as bitmaps
        remoteViews.setViewVisibility(R.id.image_no_network, View.GONE);
        // Each label is rendered to the pixel width and height of its dimen resources; text colour
        // and size are passed as resource ids.
        remoteViews.setImageViewBitmap(R.id.label_no_network, new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_no_network_text), resources.getDimensionPixelSize(R.dimen.incredible_offer_label_no_network_width), resources.getDimensionPixelSize(R.dimen.incredible_offer_label_no_network_height))
                .setTextColor(android.R.color.black)
                .setTextSize(R.dimen.incredible_offer_label_no_network_text_size)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .getBitmap());

        remoteViews.setImageViewBitmap(R.id.label_loading, new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_loading_text), resources.getDimensionPixelSize(R.dimen.incredible_offer_label_loading_width), resources.getDimensionPixelSize(R.dimen.incredible_offer_label_loading_height))
                .setTextColor(R.color.solberia_black_dark)
                .setTextSize(R.dimen.incredible_offer_label_loading_text_size)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .getBitmap());

        remoteViews.setImageViewBitmap(R.id.button_retry,new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_button_retry), resources.getDimensionPixelSize(R.dimen.incredible_offer_label_button_retry_width), resources.getDimensionPixelSize(R.dimen.incredible_offer_label_button_retry_height))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.incredible_offer_label_button_retry_text_size)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .getBitmap());

        remoteViews.setImageViewBitmap(R.id.label_check_network_setting, new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_check_network_setting), resources.getDimensionPixelSize(R.dimen.incredible_offer_label_button_check_network_setting_width), resources.getDimensionPixelSize(R.dimen.incredible_offer_label_button_check_network_setting_height))
                .setTextColor(R.color.solberia_adrs_title2)
                .setTextSize(R.dimen.incredible_offer_label_button_check_network_text_size)
                .getBitmap());

        // Connectivity is read only when the views are built. The retry broadcast reloads adapter
        // data but does not rebuild these views, so the chosen layout stays until the next
        // onUpdate.
        if (Util.isNetworkOnline(context)){
            remoteViews.setViewVisibility(R.id.layout_loading, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.layout_no_network, View.INVISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.layout_no_network, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.layout_loading, View.INVISIBLE);

            // Addressed to this provider: Android delivers no implicit broadcast to a manifest receiver.
            Intent intent = new Intent(context, RecommendationWidget.class);
            intent.setAction(INTENT_ACTION_RETRY_BUTTON_CLICKED);
            // Request code 0 with no flags makes all instances share one retry intent, which is
            // enough because retry reloads every instance.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.button_retry, pendingIntent);

            Intent checkNetworkSettingIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            // Opens the system Wi-Fi settings screen directly.
            PendingIntent checkNetworkSettingPendingIntent = PendingIntent.getActivity(context, 0, checkNetworkSettingIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.label_check_network_setting, checkNetworkSettingPendingIntent);
        }
        Intent nextIntent = new Intent(context, RecommendationWidget.class);
        nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        nextIntent.setAction(INTENT_ACTION_SHOW_NEXT);
        // Extras do not count in PendingIntent identity; here the action tells next from previous,
        // and the request code (the widget id) keeps each widget's pair apart.
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.button_next, nextPendingIntent);

        Intent previousIntent = new Intent(context, RecommendationWidget.class);
        previousIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        previousIntent.setAction(INTENT_ACTION_SHOW_PREVIOUS);
        PendingIntent previousPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.button_previous, previousPendingIntent);
        //Recommended product click action
        Intent recommendationOfferClickIntent = new Intent(context, RecommendationWidget.class);
        recommendationOfferClickIntent.setAction(INTENT_ACTION_RECOMMENDED_PRODUCT_CLICKED);
        recommendationOfferClickIntent.putExtra("appWidgetId", appWidgetId);
        // Writing the intent's own URI, extras included, into its data makes each widget's
        // template differ in data. Data counts in PendingIntent identity and extras do not, so
        // instances that share request code 0 still get separate PendingIntents.
        recommendationOfferClickIntent.setData(Uri.parse(recommendationOfferClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent recommendationOfferClickPendingIntent = PendingIntent.getBroadcast(context, 0, recommendationOfferClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Items in a collection supply fill-in intents that are merged with this template to
        // produce the product-clicked broadcast.
        remoteViews.setPendingIntentTemplate(R.id.viewflipper_recommendation,
                recommendationOfferClickPendingIntent);

        return remoteViews;
    }
}
