/*
 * Declares the single payment call, which takes the card's PIN2, CVV2 and expiry, the mobile
 * number, and the purchase's amount, terminals, signature, merchant key, tracking code and pay
 * URL.
 */
package xyz.galtelin.hampay.android.core.presenter.payment;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Pays the purchase with a card. */
public interface PaymentPresenter extends ErrorType {

    void pay(String cvv2, String expireDate, String pin2, String cellNumber, long amount, String productCode,
             String terminalId, String senderTerminalId, String cardId, String digitalSignature,
             String merchantKey, String trackingCode, String payUrl);
}
