// Stand-in for the Answers SDK (not served by any registry): only the members this app calls.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {

    private String itemId;
    private String itemName;
    private BigDecimal itemPrice;
    private Currency currency;

    public AddToCartEvent putItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public AddToCartEvent putItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public AddToCartEvent putItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public AddToCartEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }
}
