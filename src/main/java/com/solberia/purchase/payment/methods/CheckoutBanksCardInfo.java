package com.solberia.purchase.payment.methods;

/**
 * One entry of the payment method's "BanksCardInfo" list. Nothing in the app reads its contents
 * yet, so it holds no fields and Gson skips the entry's keys.
 */
public class CheckoutBanksCardInfo {
}
