/*
 * Turns stored per-offer countdowns, kept in seconds with the date they were saved, into the time
 * left now by subtracting the seconds that have passed since then. If any countdown has run out,
 * it starts the download service to refresh the offers and returns null instead of a list.
 * saveRemainingTimes hands new second counts to the storage that getRemainingTimes reads later.
 */
package com.solberia.widgets.incredibleoffer.controllers;

import android.content.Context;

import com.solberia.widgets.incredibleoffer.models.RemainingTime;
import com.solberia.widgets.incredibleoffer.services.DownloadIncredibleOffersService;
import com.solberia.widgets.incredibleoffer.storage.RemainingTimesStorage;

import java.util.ArrayList;
import java.util.List;

public class IncredibleOffersRemainingTimeController {

    private Context context;
    private RemainingTimesStorage remainingTimesStorage;

    public IncredibleOffersRemainingTimeController (Context context) {
        this.context = context;
        this.remainingTimesStorage = new RemainingTimesStorage(context);
    }

    public List<RemainingTime> getRemainingTimes () {

        List<RemainingTime> remainingTimes = new ArrayList<>();
        long updateDate = remainingTimesStorage.getUpdateDate();
        long currentDate = System.currentTimeMillis();
        // Whole seconds since the stored update date. For example, a stored 3600 saved 90 s ago
        // gives (3600 - 90) * 1000 = 3,510,000 ms.
        long dateDifference = ( (currentDate - updateDate) / 1000);

        for (int i = 0; i < remainingTimesStorage.getRemainingTimes().size(); i++) {

            long  remainingTimeMiliSeconds = ( remainingTimesStorage.getRemainingTimes().get(i) - dateDifference ) * 1000;

            if (remainingTimeMiliSeconds <= 0 ) {
                // reached end of time
                context.startService(DownloadIncredibleOffersService.getStartIntent(context));
                // One expired offer throws away the whole list, so callers must treat null as
                // meaning that a refresh has started.
                return null;
            } else {
                RemainingTime remainingTime = new RemainingTime(remainingTimeMiliSeconds);
                remainingTimes.add(remainingTime);
            }
        }

        return remainingTimes;
    }

    public void saveRemainingTimes(List<Integer> remainingTimesSeconds) {
        remainingTimesStorage.saveRemainingTimes(remainingTimesSeconds);
    }
}
