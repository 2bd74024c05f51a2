// Stand-in for the Answers SDK (not served by any registry): only the members this app calls.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {

    private BigDecimal totalPrice;
    private Currency currency;
    private int itemCount;

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
        return this;
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        this.itemCount = itemCount;
        return this;
    }
}
