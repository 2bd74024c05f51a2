/*
 * Turns Google Play services geofence transitions into named events that carry JSON location data.
 * Each intent is decoded into a GeofencingEvent and passed to handleGeofencingEvent. That method
 * builds the location payload once. For every triggering geofence other than
 * GLOBAL_REFRESH_GEOFENCE, it sends an event through h.i() and collects the geofence's request id.
 * The collected ids go to d.a() in a single e or f object. When the refresh geofence is among the
 * triggers, a meta event is sent and the triggering location is handed to
 * com.batch.android.g.a.b.e.a() together with this service.
 */
package com.batch.android;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.batch.android.a.a;
import com.batch.android.c.p;
import com.batch.android.g.a.b.c;
import com.batch.android.g.e.e;
import com.batch.android.g.e.f;
import com.batch.android.g.e.g;
import com.batch.android.i.d;
import com.batch.android.i.h;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * As an IntentService, each intent is handled on a single worker thread, one at a time, and the
 * service stops itself once its queue is empty.
 */
@a
public class GeofenceTransitionsIntentService extends IntentService
{
    private static final String LOG_TAG = "GeofenceTransitionsIS";

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs after super.onCreate; onDestroy makes the matching Batch call before
        // super.onDestroy, so the Batch registration spans the whole service lifetime.
        Batch.onServiceCreate(this, false);
    }

    @Override
    public void onDestroy()
    {
        Batch.onServiceDestroy(this);
        super.onDestroy();
    }

    public GeofenceTransitionsIntentService()
    {
        // IntentService uses this name for its worker thread.
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent)
    {
        // Any exception from decoding or handling the event is caught and passed to p.a, so it
        // never leaves onHandleIntent.
        try {
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            handleGeofencingEvent(event);
        } catch (Exception e) {
            p.a("Could not handle geofence transition", e);
        }
    }

    /**
     * Public so tests can pass a GeofencingEvent directly. A null event or one with an error code
     * stops the method before any event is sent.
     */
    @VisibleForTesting
    public void handleGeofencingEvent(GeofencingEvent geofencingEvent)
    {
        if (geofencingEvent == null) {
            p.a("GeofenceTransitionIntentService triggered but did not received a geofencing event");
            return;
        }

        if (geofencingEvent.hasError()) {
            // The numeric error code is first turned into a message by c.a.
            p.a(c.a(geofencingEvent.getErrorCode()));
            return;
        }

        // Both variables hold the same transition value. transitionType picks the event name, and
        // geofenceTransition picks between e and f.
        int transitionType = geofencingEvent.getGeofenceTransition();
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        //The received geofences are the ones that have been triggered
        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

        Map<String, Object> triggerLocationDatas = buildTriggerLocationData(geofencingEvent);
        // One JSON object is shared by every loop iteration. Each zone overwrites "id" and
        // replaces the "type" value "geofence" with "zone", and toString takes a snapshot per
        // event.
        JSONObject jsonEventDatas = new JSONObject(triggerLocationDatas);
        boolean metaEntered = false;

        if (triggeringGeofences != null && !triggeringGeofences.isEmpty()) {
            HashSet<String> geofenceIds = new HashSet<>(triggeringGeofences.size());

            for (Geofence geofence : triggeringGeofences) {
                // Filter user's enter in the global refresh geofence
                if (geofence.getRequestId().equals("GLOBAL_REFRESH_GEOFENCE")) {
                    metaEntered = true;
                } else {
                    geofenceIds.add(geofence.getRequestId());

                    String eventName = "_GEOFENCE_ENTER";
                    // Only EXIT produces "_GEOFENCE_EXIT", so a DWELL transition is reported as
                    // "_GEOFENCE_ENTER".
                    if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
                        eventName = "_GEOFENCE_EXIT";
                    }

                    try {
                        jsonEventDatas.put("id", geofence.getRequestId());
                        jsonEventDatas.put("type", "zone");
                    } catch (JSONException e) {
                        p.a("Cannot put geofence id in jsonEventDatas", e);
                    }

                    Map<String, Object> parsServer = new HashMap<>();
                    parsServer.put("data", jsonEventDatas.toString());
                    // Locale.US keeps the upper-casing independent of the device locale.
                    h.i().a(eventName.toUpperCase(Locale.US), parsServer);
                }
            }

            if (!geofenceIds.isEmpty()) {
                g evt;
                // ENTER and DWELL both build an e. Any other transition builds an f. All
                // non-refresh ids from this event go out together as one object.
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                    evt = new e(geofenceIds, geofencingEvent.getTriggeringLocation());
                } else {
                    evt = new f(geofenceIds, geofencingEvent.getTriggeringLocation());
                }
                d.a().a(evt);
            }

            // The meta event is sent only when the refresh geofence triggered, even if it was the
            // only geofence, and its data is the shared object as the loop left it.
            if (metaEntered) {
                // Send GEOFENCE META
                Map<String, Object> parsServer = new HashMap<>();
                parsServer.put("data", jsonEventDatas.toString());
                h.i().a("_GEOFENCE_EXIT_META".toUpperCase(Locale.US), parsServer);

                com.batch.android.g.a.b.e.a().a(this, geofencingEvent.getTriggeringLocation());
            }
        }
    }

    // region Private Methods
    private Map<String, Object> buildTriggerLocationData(GeofencingEvent geofencingEvent)
    {
        Location loc = geofencingEvent.getTriggeringLocation();
        // Negative accuracy is clamped to 0.0, and the float is widened to double.
        double accuracy = Math.max(0.0, loc.getAccuracy());
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("lat", loc.getLatitude());
        eventData.put("lng", loc.getLongitude());
        eventData.put("type", "geofence");
        eventData.put("acc", accuracy);
        long locationtime = loc.getTime();
        // "date" is added only for a positive fix time in milliseconds, stored as a double. For
        // example, 1500 becomes 1500.0.
        if (locationtime > 0) {
            double date = (double) locationtime;
            eventData.put("date", date);
        }

        return eventData;
    }
    // endregion
}
