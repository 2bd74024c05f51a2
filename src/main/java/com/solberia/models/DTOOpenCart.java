/*
 * Stores an open cart's id, item count and remaining credit as three ints with plain accessors.
 */
package com.solberia.models;

public class DTOOpenCart {

    /**
     * No field has an annotation, so under Gson's default naming the keys must match these
     * capitalised names exactly.
     */
    private int CartId;
    private int CartItemCount;
    private int RemainingDigibonCredit;

    public int getCartId() {
        return CartId;
    }

    public void setCartId(int cartId) {
        CartId = cartId;
    }

    public int getCartItemCount() {
        return CartItemCount;
    }

    public void setCartItemCount(int cartItemCount) {
        CartItemCount = cartItemCount;
    }

    public int getRemainingDigibonCredit() {
        return RemainingDigibonCredit;
    }

    public void setRemainingDigibonCredit(int remainingDigibonCredit) {
        RemainingDigibonCredit = remainingDigibonCredit;
    }
}
