/*
 * Callback that receives either the Digipay ticket string or an error message.
 */
package com.solberia.purchase.checkout.digipay;

public interface TicketListener {
    void ticket(String ticket);

    void error(String msg);
}
