/*
 * Keeps key-value pairs in one private shared-preferences file. put writes each value through a
 * fresh editor and apply, and get reads back whatever the file holds for the key.
 */
package com.solberia.xei.analytics.emarsys.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.solberia.xei.analytics.emarsys.predict.Storage;

/**
 * Storage in the app's shared preferences. Strings, booleans, ints, longs and floats keep their
 * type; other values are stored as their text, and null removes the key.
 */
public class AndroidStorage implements Storage {

    private static final String PREFS_NAME = "emarsys_predict_storage";

    private final SharedPreferences preferences;

    public AndroidStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after put already sees the value.
        editor.apply();
    }

    @Override
    public Object get(String key) {
        // getAll returns the stored object with its stored type, so a value saved as text, such as
        // a Double, comes back as a String; a missing key gives null.
        return preferences.getAll().get(key);
    }
}
