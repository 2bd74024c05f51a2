/*
 * Callback for Digipay verification: verified() on success, error(msg) otherwise.
 */
package com.solberia.purchase.checkout.digipay;

public interface DigipayVerifyListener {
    void verified();

    void error(String msg);
}
