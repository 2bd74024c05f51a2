package com.solberia.xei.analytics.emarsys.shopitems;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide cart as the recommender sees it, refreshed from the basket screen.
 */
public class Cart {

    private static final Cart SHARED_CART = new Cart();

    private final List<Item> items = new ArrayList<>();

    public static Cart sharedCart() {
        return SHARED_CART;
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized void addItem(Item item) {
        items.add(item);
    }
}
