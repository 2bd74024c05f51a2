/*
 * Declares a single no-argument callback method, onLoadMore, for implementers.
 */
package com.solberia.productlist.utils;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
