/*
 * Returns the private SharedPreferences file named after BaseActivity's simple class name, so
 * every caller shares that one file.
 */
package com.solberia.xei;

import android.content.Context;
import android.content.SharedPreferences;

import com.solberia.activities.BaseActivity;

public class PersistanceHelper {

    public static SharedPreferences getOptionalUpdatePreferences(Context context) {
        return context.getSharedPreferences(
                BaseActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }
}
