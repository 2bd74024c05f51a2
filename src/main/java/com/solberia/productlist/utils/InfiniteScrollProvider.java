package com.solberia.productlist.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more items when a downward scroll shows one of the last items of the list. It asks
 * once per list size, so a load in progress is not requested again.
 */
public class InfiniteScrollProvider {

    /**
     * How close to the end, in items, the list may get before more are asked for.
     */
    private static final int VISIBLE_THRESHOLD = 4;

    private int requestedAtItemCount = -1;

    /**
     * The recycler view needs a LinearLayoutManager (or a GridLayoutManager) when it scrolls.
     */
    public void attach(RecyclerView recyclerView, final OnLoadMoreListener onLoadMoreListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
                    return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // A shorter list means it was refilled from the start.
                if (itemCount < requestedAtItemCount)
                    requestedAtItemCount = -1;
                if (itemCount != requestedAtItemCount && lastVisible >= itemCount - 1 - VISIBLE_THRESHOLD) {
                    requestedAtItemCount = itemCount;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }
}
