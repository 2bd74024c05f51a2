/*
 * Process-wide holder for the current open cart, kept in a lazily created singleton.
 */
package com.solberia.models;

import android.util.Log;

import com.solberia.xei.analytics.batch.BatchHelper;

public class OpenCart {
	public static boolean initialized = false;
	private static OpenCart instance;
    private int maxLeadTime;
	private DTOOpenCart openCart = new DTOOpenCart();

	public static synchronized OpenCart getOpenCartInstance() {
		if (instance == null) {
			instance = new OpenCart();
		}
		return instance;
	}

	/**
	 * Counts are compared before the swap, so the analytics attribute changes only when the item
	 * count does: 2 to 0 sets it false, 0 to 3 sets it true, 3 to 3 makes no call. Any failure,
	 * including a null cart, is only logged; the cart is still stored.
	 */
	public static void setOpenCart(DTOOpenCart openCart) {
        try{
            int currentCartItems = getOpenCartInstance().openCart.getCartItemCount();
            int newCartItems = openCart.getCartItemCount();

            if (newCartItems != currentCartItems) {
                BatchHelper.setAttribute("opencart", (newCartItems != 0));
            }
        }catch (Exception ex){
            Log.e("Batch SetOpenCart",ex.getMessage());
        }


		getOpenCartInstance().openCart = openCart;
		initialized = true;

	}

	/**
	 * A stored null yields a fresh empty cart instead.
	 */
	public static DTOOpenCart getOpenCart() {
		return getOpenCartInstance().openCart != null ? getOpenCartInstance().openCart : new DTOOpenCart();
	}

    public int getMaxLeadTime() {
        return maxLeadTime;
    }

    public void setMaxLeadTime(int maxLeadTime) {
        this.maxLeadTime = maxLeadTime;
    }
}
