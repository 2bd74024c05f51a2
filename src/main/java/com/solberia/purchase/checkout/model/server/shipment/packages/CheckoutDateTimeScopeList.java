/*
 * Declares no members, so Gson builds each instance without reading any JSON keys.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

public class CheckoutDateTimeScopeList
{
}
