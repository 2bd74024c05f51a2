/*
 * Decides whether to offer an optional app update, keeping the user's choice in a dedicated
 * SharedPreferences file. setOptional records NOT_NOW with a timestamp, or NEVER, together with
 * the current version code. isOptionalUpdate reads them back, turns the offer off for NEVER, turns
 * it back on once 72 hours have passed for NOT_NOW, and pushes the flag to AppController. A
 * version code that differs from the stored one makes it return true whatever was chosen. prefs is
 * assigned only in isOptionalUpdate, so setOptional relies on that method having run first.
 */
package com.solberia.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.solberia.app.AppController;
import com.solberia.xei.PersistanceHelper;
import com.solberia.xei.Utilities;

public class OptionalUpdateScheduler {

    public static final String PROPERTY_OPTIONAL_UPDATE_STATE = "optional_update_state";
    public static final String PROPERTY_OPTIONAL_UPDATE = "optional_update";
    public static final String PROPERTY_CURRENT_TIME = "current_time";
    public static final String PROPERTY_VERSION = "version";

    private static SharedPreferences prefs;


    private static boolean isOptionalUpdate;

    public static final int NOT_NOW = 0;
    public static final int NEVER = 1;

    public static boolean isOptionalUpdate(Context context){
        prefs = PersistanceHelper.getOptionalUpdatePreferences(context);

        isOptionalUpdate = prefs.getBoolean(PROPERTY_OPTIONAL_UPDATE, true);
        // Integer.MIN_VALUE marks "no choice recorded"; it matches neither NOT_NOW nor NEVER, so
        // the stored flag, defaulting to true, decides.
        int mState = prefs.getInt(PROPERTY_OPTIONAL_UPDATE_STATE, Integer.MIN_VALUE);

        if (mState == NEVER) {
            stopOptionalUpdate();
        }

        if (mState == NOT_NOW) {
            long time = prefs.getLong(PROPERTY_CURRENT_TIME, Long.MIN_VALUE);
            long currentTime = System.currentTimeMillis();
            // 72*60*60*1000 is 259,200,000 ms, which is 72 hours and fits in an int. For example,
            // a NOT_NOW saved 80 hours ago gives a gap of 288,000,000 ms and restarts the offer,
            // while one saved 10 hours ago keeps it stopped.
            if ((currentTime - time) >= (72*60*60*1000)) {
                startOptionalUpdate();
            }else {
                stopOptionalUpdate();
            }
        }

        int registeredVersion = prefs.getInt(PROPERTY_VERSION, Integer.MIN_VALUE);
        int currentVersion = Utilities.getAppVersionCode(context);

        // A missing stored version reads as Integer.MIN_VALUE and so differs from the current one,
        // making the first check return true; a saved choice is only honoured while the installed
        // version matches the one stored with it.
        if (registeredVersion != currentVersion) {
            return true;
        }else {
            return isOptionalUpdate;
        }
    }



    private static void stopOptionalUpdate(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROPERTY_OPTIONAL_UPDATE, false);
        editor.apply();

        isOptionalUpdate = false;
        AppController.getInstance().setIsOptionalUpdate(isOptionalUpdate);
    }

    private static void saveCurrentTime(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PROPERTY_CURRENT_TIME, System.currentTimeMillis());
        editor.apply();
    }

    private static void saveVersion(Context context){

        int appVersion = Utilities.getAppVersionCode(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PROPERTY_VERSION, appVersion);
        editor.apply();
    }

    private static void startOptionalUpdate(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROPERTY_OPTIONAL_UPDATE, true);
        editor.apply();

        isOptionalUpdate = true;
        AppController.getInstance().setIsOptionalUpdate(isOptionalUpdate);
    }

    public static void setOptional(Context context, int state){
        // Only NOT_NOW stores a timestamp, which starts the 72-hour window checked in
        // isOptionalUpdate.
        if (state == NOT_NOW){
            saveCurrentTime();
        }
        // The version is stored with every choice, so a later app version brings the offer back.
        saveVersion(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PROPERTY_OPTIONAL_UPDATE_STATE, state);
        editor.apply();
    }
}
