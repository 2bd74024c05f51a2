/*
 * Persists the user's chosen product list view type id in private SharedPreferences and maps ids
 * to ViewType objects. getDefaultViewType reads the stored id, which is 0 when nothing was saved,
 * and builds the matching ViewType. getNextViewType maps a given id to another type and falls back
 * to the stored type for unknown ids.
 */
package com.solberia.productlist.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solberia.productlist.models.ViewType;

public class ProductsViewTypesManager {

    private static final String SHARED_PREF_NAME = "view_types_shared_pref";
    private static final String EXTRA_VIEW_TYPE_ID = "view_type_id";
    private static final String TAG = "ViewTypesManager";
    private Context context;

    SharedPreferences viewTypesSharedPreference;

    public ProductsViewTypesManager(Context context) {
        this.context = context;
        // store user selected view type
        this.viewTypesSharedPreference = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following getUserSelectedViewType already sees the new id.
     */
    public synchronized void saveUserSelectedViewType(int viewType) {
        Log.i(TAG, "saveUserSelectedViewType() called with: viewType = [" + viewType + "]");
        SharedPreferences.Editor editor = viewTypesSharedPreference.edit();
        editor.putInt(EXTRA_VIEW_TYPE_ID, viewType);
        editor.apply();
    }

    public int getUserSelectedViewType() {
        Log.i(TAG, "getUserSelectedViewType() called with: ");
        return viewTypesSharedPreference.getInt(EXTRA_VIEW_TYPE_ID, 0);
    }

    /**
     * Id 0 maps to the large row type, 1 to the small grid type and 2 to the small type; any other
     * id, such as -1, uses the saved default.
     */
    public ViewType getNextViewType(int viewTypeId) {
        switch (viewTypeId) {
            case 0:
                return ViewType.getLargeRowItemViewType(context);

            case 1:
                return ViewType.getSmallGridItemViewType(context);

            case 2:
                return ViewType.getSmallViewType(context);

            default:
                return getDefaultViewType();
        }
    }

    public ViewType getDefaultViewType() {
        int viewType = getUserSelectedViewType();
        // A stored 0, the missing-key default of 0 and any unknown id all produce the small view
        // type.
        switch (viewType) {
            case 1:
                return ViewType.getLargeRowItemViewType(context);

            case 2:
                return ViewType.getSmallGridItemViewType(context);

            case 0:
            default:
                return ViewType.getSmallViewType(context);
        }
    }
}
