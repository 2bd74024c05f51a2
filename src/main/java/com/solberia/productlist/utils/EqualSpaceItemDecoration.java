package com.solberia.productlist.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the given space on every side of each item, so neighbouring items are one space apart.
 */
public class EqualSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfSpace;

    public EqualSpaceItemDecoration(Context context, @DimenRes int spaceRes) {
        mHalfSpace = context.getResources().getDimensionPixelSize(spaceRes) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpace, mHalfSpace, mHalfSpace, mHalfSpace);
    }
}
