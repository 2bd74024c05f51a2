/*
 * Refreshes the data behind the offer widget with two chained network requests: first the offer
 * list, then the list of remaining times, which starts only from the first request's success
 * callback. The times are saved through IncredibleOffersRemainingTimeController and copied onto
 * the offers by index. The offers are then saved through IncredibleOfferStorage, and a broadcast
 * asks StackedIncredibleOfferWidget to update. Every outcome ends in stopSelf: an empty list, an
 * error from either request, or the save completing.
 */
package com.solberia.widgets.incredibleoffer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solberia.models.DTOIncredibleOffer;
import com.solberia.webservice.GApiRequest;
import com.solberia.widgets.incredibleoffer.StackedIncredibleOfferWidget;
import com.solberia.widgets.incredibleoffer.controllers.IncredibleOffersRemainingTimeController;
import com.solberia.widgets.incredibleoffer.storage.IncredibleOfferStorage;
import com.solberia.xei.webservice.WebApi;
import com.solberia.xei.webservice.WebApiRequest;

import java.util.ArrayList;
import java.util.List;

public class DownloadIncredibleOffersService extends Service {

    private static final String TAG = "IncredibleOfferWidget";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        downloadIncredibleOffers();

        // If the process is killed during a download, the system does not restart the service; a
        // later start request tries again.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void downloadIncredibleOffers () {

        WebApi.makeGetIncredibbleOffersRequest(null , new GApiRequest.GWebListener<ArrayList<DTOIncredibleOffer>>() {
            @Override
            public void onResponce(ArrayList<DTOIncredibleOffer> incredibleOffers) {

                Log.d(TAG, "downloadIncredibleOffers onResponse() called with: remaining times size = [" + incredibleOffers.size() + "]");
                // With an empty list, the stored offers and times are left unchanged.
                if (incredibleOffers.size() > 0) {
                    getIncredibleOffersRemainingTime(incredibleOffers);
                } else {
                    DownloadIncredibleOffersService.this.stopSelf();
                }
            }

            @Override
            public void onError(String message) {
                Log.e(TAG, "downloadIncredibleOffers onError: "+message );
                DownloadIncredibleOffersService.this.stopSelf();
            }
        }).send();
    }

    private void getIncredibleOffersRemainingTime(final List<DTOIncredibleOffer> incredibleOffers) {

        WebApiRequest<?> freeRequest = WebApi.makeGetIncredibleOfferRemainingTimeRequest(new GApiRequest.GWebListener<ArrayList<Integer>>() {

            @Override
            public void onResponce(ArrayList<Integer> remainingTimes) {

                IncredibleOffersRemainingTimeController remainingTimeController = new IncredibleOffersRemainingTimeController(getApplicationContext());
                // All received times are stored, even those beyond the number of offers, and they
                // are stored before the offers are saved.
                remainingTimeController.saveRemainingTimes(remainingTimes);

                Log.d(TAG, "getIncredibleOffersRemainingTime onResponse() called with: remaining times size = [" + remainingTimes.size() + "]");
                // Offers and times are paired by index. Times beyond the length of the offers list
                // are not paired.
                for (int i = 0; i < Math.min(remainingTimes.size(), incredibleOffers.size()); i++) {
                    incredibleOffers.get(i).setRemainTimeSeconds(remainingTimes.get(i));
                }

                IncredibleOfferStorage incredibleOfferStorage = new IncredibleOfferStorage(DownloadIncredibleOffersService.this);
                incredibleOfferStorage.saveIncredibleOffers(incredibleOffers, new IncredibleOfferStorage.OnSaveComplete() {
                    @Override
                    public void onComplete() {
                        Log.i(TAG, "incredible offers saved!");
                        // The broadcast is sent only after the save completes, so the widget reads
                        // the new offers from storage.
                        DownloadIncredibleOffersService.this.sendBroadcast(StackedIncredibleOfferWidget.getUpdateBroadCastIntent(DownloadIncredibleOffersService.this));
                        DownloadIncredibleOffersService.this.stopSelf();
                    }
                });
            }

            @Override
            public void onError(String message) {
                Log.e(TAG, "getIncredibleOffersRemainingTime onError: "+message );
                DownloadIncredibleOffersService.this.stopSelf();
            }
        });

        freeRequest.send();
    }

    /**
     * An explicit intent for this service; the remaining-time controller starts it when a
     * countdown reaches zero.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, DownloadIncredibleOffersService.class);
    }
}
