/*
 * Callbacks a cart row adapter uses to ask its host to reload.
 */
package com.solberia.cart;

public interface BasketListListener {
    void getCartInfo(String url);
    void refreshCounter();
}
