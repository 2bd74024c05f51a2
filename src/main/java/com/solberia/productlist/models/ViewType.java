/*
 * Defines the integer view-type codes used for product list rows and a small holder that pairs a
 * layout id with an icon. Three factory methods each build a fresh holder for one switchable
 * layout and load its icon through ResourcesCompat with no theme. Codes 3 and 4, for category
 * chips and the progress row, have no factory here.
 */
package com.solberia.productlist.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;

import com.solberia.R;

public class ViewType {

    /**
     * These codes identify row kinds, and DEFAULT_ITEM_TYPE is the small row.
     */
    public static final int ITEM_TYPE_SMALL = 0;
    public static final int ITEM_TYPE_LARGE = 1;
    public static final int ITEM_TYPE_SMALL_GRID = 2;
    public static final int ITEM_TYPE_PRODUCT_CATEGORIES_CHIPS=3;
    public static final int ITEM_TYPE_PROGRESS_BAR=4;
    public static final int DEFAULT_ITEM_TYPE = ITEM_TYPE_SMALL;
    private static final String TAG = "ViewType";
    private int id;
    private Drawable icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Logs every read of the icon at info level.
     */
    public Drawable getIcon() {
        Log.i(TAG, "getIcon called ");
        return icon;
    }

    public void setIcon(Drawable icon) {
        Log.i(TAG, "setIcon called");
        this.icon = icon;
    }


    /**
     * Each call loads a new Drawable, so returned instances never share an icon object. The small
     * row is given the list_larg drawable.
     */
    public static ViewType getSmallViewType(Context context) {
        ViewType smallRowItemViewType = new ViewType();
        smallRowItemViewType.setId(ITEM_TYPE_SMALL);
        smallRowItemViewType.setIcon(ResourcesCompat.getDrawable(context.getResources(), R.drawable.list_larg, null));
        return smallRowItemViewType;
    }

    /**
     * The large row is given the grid drawable.
     */
    public static ViewType getLargeRowItemViewType(Context context) {
        ViewType largeRowItemViewType = new ViewType();
        largeRowItemViewType.setId(ITEM_TYPE_LARGE);
        largeRowItemViewType.setIcon(ResourcesCompat.getDrawable(context.getResources(), R.drawable.grid, null));
        return largeRowItemViewType;
    }

    /**
     * The small grid is given the list_small drawable.
     */
    public static ViewType getSmallGridItemViewType(Context context) {
        ViewType smallGridItemViewType = new ViewType();
        smallGridItemViewType.setId(ITEM_TYPE_SMALL_GRID);
        smallGridItemViewType.setIcon(ResourcesCompat.getDrawable(context.getResources(), R.drawable.list_small, null));
        return smallGridItemViewType;
    }

}
