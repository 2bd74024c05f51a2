/*
 * Provides the home-screen search widget. onUpdate gives every instance the same layout, with the
 * search hint drawn as a bitmap and a tap wired to a broadcast aimed at this provider. onReceive
 * passes every broadcast to the base class first. It then turns the click action into a launch of
 * SearchActivity in a new task, marked as coming from the widget.
 */
package com.solberia.widgets.search;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.solberia.R;
import com.solberia.activities.SearchActivity;
import com.solberia.widgets.utils.CustomBitmapText;

/**
 * Implementation of App Widget functionality.
 */
public class SolberiaSearchWidget extends AppWidgetProvider {

    /**
     * Key of the boolean extra that is set to true on the SearchActivity intent.
     */
    public static final String EXTRA_IS_FROM_WIDGET = "is_from_widget";
    /**
     * Prefix of the custom click action; the action sent and the one matched in onReceive are both
     * this prefix plus .click.
     */
    private static final String INTENT_PREFIX = "com.solberia.widgets";


    private static void updateAppWidget(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews) {

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // A fresh RemoteViews is built for each id, though every instance gets identical
            // content.
            updateAppWidget(appWidgetManager, appWidgetId, buildRemoteViews(context));
        }
    }

    private RemoteViews buildRemoteViews(Context context) {
        // Height uses getDimension cast to int, which truncates, while width uses
        // getDimensionPixelSize, which rounds; 47.6 px gives 47 here but 48 for the width.
        CustomBitmapText textBitmap = new CustomBitmapText(context, context.getString(R.string.hint_searchbox),
                context.getResources().getDimensionPixelSize(R.dimen.search_widget_edit_text_width),
                (int) context.getResources().getDimension(R.dimen.search_widget_height));

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_solberia_search);
        remoteViews.setImageViewBitmap(R.id.search_text_view, textBitmap.getBitmap());

        // A click is sent as a broadcast back to this provider, and onReceive then starts the
        // activity.
        // It names this provider: Android delivers no implicit broadcast to a manifest receiver.
        Intent broadCastIntent = new Intent(INTENT_PREFIX + ".click").setClass(context, SolberiaSearchWidget.class);
        // Request code and flags are 0 and the intent is the same for every instance, so all
        // instances share one PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getBroadcast(context, 0, broadCastIntent, 0));

        return remoteViews;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first so that standard widget broadcasts such as updates still reach
        // onUpdate.
        super.onReceive(context, intent);

        if (intent.getAction().equalsIgnoreCase(INTENT_PREFIX + ".click")) {
            final Intent finalIntent = new Intent(context, SearchActivity.class);
            // Needed because the activity is started from a receiver's context, which has no task
            // of its own.
            finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finalIntent.putExtra(EXTRA_IS_FROM_WIDGET, true);
            // Passes on the screen bounds of the tapped view, which the widget host sets on the
            // click intent, so the activity can open from that spot.
            finalIntent.setSourceBounds(intent.getSourceBounds());
            context.startActivity(finalIntent);
        }
    }
}
