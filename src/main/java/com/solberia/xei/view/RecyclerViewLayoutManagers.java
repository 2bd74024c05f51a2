/*
 * Builds vertical, non-reversed GridLayoutManagers from the AppController application context, so
 * callers pass only a span count.
 */
package com.solberia.xei.view;

import android.support.v7.widget.GridLayoutManager;

import com.solberia.app.AppController;

public class RecyclerViewLayoutManagers {

    public static GridLayoutManager getGridLayoutManager(final int spanCount) {
        return new GridLayoutManager(AppController.getInstance().getApplicationContext(), spanCount, GridLayoutManager.VERTICAL, false);
    }

}
