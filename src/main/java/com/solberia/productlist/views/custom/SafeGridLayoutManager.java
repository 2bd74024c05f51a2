package com.solberia.productlist.views.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager that survives the RecyclerView's "Inconsistency detected" crash, which comes
 * when the adapter's data changes between a notify and the next layout (as with paged loading):
 * the failed layout pass is dropped and the next one lays out the current data.
 */
public class SafeGridLayoutManager extends GridLayoutManager {

    private static final String TAG = "SafeGridLayoutManager";

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
