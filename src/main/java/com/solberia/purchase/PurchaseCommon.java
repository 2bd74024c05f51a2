/*
 * Returns reference, or throws NullPointerException with errorMessage when it is null.
 */
package com.solberia.purchase;

public class PurchaseCommon {

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
