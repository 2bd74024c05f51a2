/*
 * Picks a grid column count from the screen width in density-independent pixels and a view type
 * id. The width is divided by a minimum item width chosen for that type, and the result is capped
 * at five.
 */
package com.solberia.productlist.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.solberia.productlist.models.ViewType;

public class ProductsSpanCountCalculator {

    private static final int MIN_PRODUCT_ITEM_WIDTH = 300;
    private static final int MIN_GRID_SMALL_PRODUCT_ITEM_WIDTH = 170;
    private static final int MAXIMUM_SPAN_COUNT = 5;
    private Activity activity;

    public ProductsSpanCountCalculator(Activity activity) {
        this.activity = activity;
    }

    public float getDpScreenWidth() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = activity.getResources().getDisplayMetrics().density;
        // Converts pixels to dp; for example, 1080 px at density 3 gives 360 dp.
        return outMetrics.widthPixels / density;
    }

    public int getSpanCount(ViewType viewType) {
        switch (viewType.getId()) {
            case 0:
            case 1: {
                // The dp width is truncated to an int before integer division, so 360 dp gives 1
                // column here, and a width under 300 dp gives 0, which falls back to 1.
                final int spanCount = (int) getDpScreenWidth() / MIN_PRODUCT_ITEM_WIDTH;
                if (spanCount > 0) {
                    return spanCount > MAXIMUM_SPAN_COUNT ? MAXIMUM_SPAN_COUNT : spanCount;
                } else
                    return 1;
            }
            case 2: {
                // With the narrower item width, 360 dp gives 2 columns and 1280 dp gives 7, which
                // is capped to 5; below 170 dp the fallback is 2, not 1.
                final int spanCount = (int) getDpScreenWidth() / MIN_GRID_SMALL_PRODUCT_ITEM_WIDTH;
                if (spanCount > 0) {
                    return spanCount > MAXIMUM_SPAN_COUNT ? MAXIMUM_SPAN_COUNT : spanCount;
                } else
                    return 2;
            }

            default:
                return 1;
        }
    }
}
