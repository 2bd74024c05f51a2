/*
 * A horizontal strip of category chips. It is a FrameLayout that builds its own RecyclerView and
 * chip adapter when constructed. attachCategories replaces the whole chip list, and
 * setOnItemClickListener passes click handling down to the adapter.
 */
package com.solberia.productlist.views.custom.chips;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class CategoryChips extends FrameLayout {

    private ProductCategoryChipsAdapter adapter;

    public CategoryChips(Context context, AttributeSet attrs) {
        super(context, attrs);

        RecyclerView recyclerview_chips = new RecyclerView(context);

        // reverseLayout is true, so item 0 sits at the far end of the strip and later items run
        // back toward the start edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);

        recyclerview_chips.setLayoutManager(layoutManager);
        recyclerview_chips.setHasFixedSize(true);
        recyclerview_chips.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerview_chips.setOverScrollMode(OVER_SCROLL_NEVER);


        adapter = new ProductCategoryChipsAdapter(context);
        recyclerview_chips.setAdapter(adapter);
        addView(recyclerview_chips);

    }

    /**
     * Passes the caller's list straight to the adapter and redraws every chip. The strip becomes
     * visible even when the list is empty.
     */
    public void attachCategories(List<ChipsItem> chipsItems) {
        adapter.setProductCategories(chipsItems);
        adapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
    }

    /**
     * The listener receives the clicked chip's adapter index. A new listener replaces any earlier
     * one.
     */
    public void setOnItemClickListener(ProductCategoryChipsAdapter.OnItemClickListener onItemClickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }


}
