// Stand-in for the Answers SDK (not served by any registry): only the members this app calls.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Keeps each purchase value in a private field that nothing reads, and every setter returns this
 * for chaining.
 */
public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {

    private boolean success;
    private String itemId;
    private String itemName;
    private BigDecimal itemPrice;
    private Currency currency;

    public PurchaseEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }
}
