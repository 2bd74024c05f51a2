package com.solberia.purchase.checkout.model.server.discount.Infos;

/**
 * One entry of "PrepayedViewList". Nothing in the app reads its contents yet, so it holds no
 * fields and Gson skips the entry's keys.
 */
public class CheckoutPrepayedList
{
}
