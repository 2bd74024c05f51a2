/*
 * Keeps a list of integers in a private SharedPreferences file as one comma-joined string,
 * together with the wall-clock time in milliseconds of the last save. saveRemainingTimes encodes
 * the list and stamps the time in one editor, and getRemainingTimes decodes the string back.
 * getUpdateDate lets a caller work out how old the stored values are.
 */
package com.solberia.widgets.incredibleoffer.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class RemainingTimesStorage {

    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_REMAINING_TIMES = "remaining_times";
    private static final String VALUES_SEPARATOR = ",";
    private static final String SHP_NAME = "incredible_offers_remaining_times";


    public Context context;
    private SharedPreferences sharedPreferences;
    public RemainingTimesStorage(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);
    }


    /**
     * apply writes asynchronously, and both keys go in the same edit.
     */
    public void saveRemainingTimes(List<Integer> remainingTimes) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REMAINING_TIMES, convertIntegerListToString(remainingTimes));
        editor.putLong(KEY_UPDATE_TIME, System.currentTimeMillis());
        editor.apply();
    }


    public List<Integer> getRemainingTimes() {
        return convertStringToListIntegers(sharedPreferences.getString(KEY_REMAINING_TIMES, ""));
    }


    public long getUpdateDate(){
        // Returns 0 when nothing has been saved yet.
        return sharedPreferences.getLong(KEY_UPDATE_TIME, 0);
    }

    /**
     * Every value, the last one included, is followed by a separator: [30, 45] becomes "30,45,"
     * and an empty list becomes "".
     */
    private String convertIntegerListToString(List<Integer> remainingTimes){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < remainingTimes.size(); i++){
            stringBuilder.append(String.valueOf(remainingTimes.get(i))).append(VALUES_SEPARATOR);
        }

        return stringBuilder.toString();
    }


    private List<Integer> convertStringToListIntegers(String value){
        List<Integer> remainingTimes = new ArrayList<>();
        // A length above 1 skips the empty default, since a stored list has at least one digit and
        // a comma. split drops the trailing empty piece, so "30,45," gives [30, 45]. A non-numeric
        // piece makes parseInt throw NumberFormatException.
        if (value.length() > 1){
            String[] remainingTimesStr = value.split(VALUES_SEPARATOR);
            for (String aRemainingTimesStr : remainingTimesStr) {
                remainingTimes.add(Integer.parseInt(aRemainingTimesStr));
            }
        }
        return remainingTimes;
    }

}
