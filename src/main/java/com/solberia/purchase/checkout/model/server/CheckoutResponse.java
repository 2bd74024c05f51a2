/*
 * Server-side input type for CheckoutMapper; it declares no fields or methods.
 */
package com.solberia.purchase.checkout.model.server;

public class CheckoutResponse {
}
