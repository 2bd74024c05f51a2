/*
 * Groups server delivery time slots by day for a day/time picker. The result is an
 * insertion-ordered map from a "day(date)" label to that day's slots. A fixed header entry is
 * inserted first, and each day's key is placed where its first slot appears in the input.
 */
package com.solberia.purchase.shipmentdelivery.model.mapper;

import com.solberia.purchase.shipmentdelivery.model.client.TimeScopeViewModel;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.DateTimeScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class DateTimeScopeMapper {


    public static LinkedHashMap<String, List<TimeScopeViewModel>> getTimeScopeLinkedHashMap(List<DateTimeScope> mResponses) {

        // Null or empty input returns null, not an empty map, so callers must check for null.
        if (mResponses == null || mResponses.size() == 0)
            return null;

        LinkedHashMap<String, List<TimeScopeViewModel>> linkedHashMap = new LinkedHashMap<>();

        // The header goes in first because LinkedHashMap keeps insertion order, so it stays the
        // map's first entry.
        TimeScopeViewModel timeScopeViewModel = new TimeScopeViewModel();
        timeScopeViewModel.setId(0);
        timeScopeViewModel.setTimeScope("ساعت");

        linkedHashMap.put("روز", Arrays.asList(timeScopeViewModel));

        for (DateTimeScope dateTimeScope : mResponses) {
            List<TimeScopeViewModel> timeScopes;

            // Slots with the same converted key share one list, so slots for one day are grouped
            // even if not adjacent in the input.
            if (linkedHashMap.containsKey(convertedKey(dateTimeScope))) {
                timeScopes = linkedHashMap.get(convertedKey(dateTimeScope));
            } else {
                timeScopes = new ArrayList<>();
            }

            TimeScopeViewModel scopeViewModel = new TimeScopeViewModel();
            scopeViewModel.setId(dateTimeScope.getId());
            scopeViewModel.setTimeScope(dateTimeScope.getScopeTimes());
            timeScopes.add(scopeViewModel);
            linkedHashMap.put(convertedKey(dateTimeScope), timeScopes);

        }
        return linkedHashMap;

    }

    private static String convertedKey(DateTimeScope response) {
        // Both parts are trimmed before joining, e.g. day " Sat " and date "1/5 " give the key
        // "Sat(1/5)".
        return response.getDayOfWeek().trim() + "(" + response.getDateString().trim() + ")";

    }

}
