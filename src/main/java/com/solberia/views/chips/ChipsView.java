/*
 * Horizontal RecyclerView that lays chips out right to left with an 8 dp gap around each. init
 * wires a layout manager, a spacing decoration and a ChipsViewAdapter fixed to ChipType.SIMPLE. It
 * hands the adapter the same list that bindViewModel later fills.
 */
package com.solberia.views.chips;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.solberia.xei.Utilities;

import java.util.ArrayList;

public class ChipsView extends RecyclerView {

    private static final int SPACE_DIVIDER_DP = 8;

    private ChipsViewAdapter mChipsViewAdapter;
    /**
     * Shared by reference with the adapter, so anything added here is what the adapter shows.
     */
    private ArrayList<ChipViewModel> mChipViewModels;

    public ChipsView(Context context) {
        super(context);
        init(context);
    }

    public ChipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChipsView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        /* some preparations */

        mChipViewModels = new ArrayList<>();
        setHasFixedSize(true);

        /* set layout manager */
        ChipsLayoutManager layoutManager = new ChipsLayoutManager(context);
        setLayoutManager(layoutManager);

        /* set space between chip items */
        RecyclerView.ItemDecoration spaceItemDecoration = new SpaceItemDecoration(context, SPACE_DIVIDER_DP);
        addItemDecoration(spaceItemDecoration);

        /* fill adapter */
        mChipsViewAdapter = new ChipsViewAdapter(context, ChipType.SIMPLE, mChipViewModels);
        setAdapter(mChipsViewAdapter);
    }

    /**
     * Appends to the chips already shown rather than replacing them; binding the same list twice
     * shows each chip twice.
     */
    public void bindViewModel(ArrayList<ChipViewModel> chipsViewModels) {

        mChipViewModels.addAll(chipsViewModels);
        mChipsViewAdapter.notifyDataSetChanged();
    }

    private class ChipsLayoutManager extends LinearLayoutManager {

        public ChipsLayoutManager(Context context) {
            super(context);
            init();
        }

        /**
         * Forcing right-to-left makes this horizontal manager place position 0 at the right edge,
         * whatever the device locale.
         */
        @Override
        protected boolean isLayoutRTL() {
            return true;
        }

        private void init() {
            setOrientation(LinearLayoutManager.HORIZONTAL);
            setReverseLayout(false);
            setAutoMeasureEnabled(true);
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int mSpacePx;

        public SpaceItemDecoration(Context context, int spaceDp) {

            // The 8 dp spacing is converted to pixels once, for this context's display.
            mSpacePx = Utilities.convertDpToPx(context, spaceDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {

            outRect.top = mSpacePx;
            outRect.bottom = mSpacePx;
            // Every chip gets a left gap. Only position 0, the rightmost chip under the
            // right-to-left layout, also gets one on its right, so the outer edge matches the gaps
            // between chips.
            outRect.right = parent.getChildLayoutPosition(view) == 0 ? mSpacePx: 0;
            outRect.left = mSpacePx;
        }
    }
}
