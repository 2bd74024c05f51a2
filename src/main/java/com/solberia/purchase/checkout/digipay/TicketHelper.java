package com.solberia.purchase.checkout.digipay;

/**
 * Two-step payment contract: ticket gets a payment ticket for a cart and bank, then verify checks
 * the order by its tracking code.
 */
public interface TicketHelper {


    /**
     * The ticket comes back through the listener, not as a return value.
     */
    void ticket(String cartId, String bankId, TicketListener listener);

    /**
     * Checks whether the order with the given tracking code was verified.
     * @param trackingCode    : order tracking code
     * @param verifyListener  : receives the verification result
     */
    void verify(String trackingCode, DigipayVerifyListener verifyListener);
}
