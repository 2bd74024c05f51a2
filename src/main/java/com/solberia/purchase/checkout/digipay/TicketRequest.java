/*
 * Declares a type with no fields or methods; instances carry no data.
 */
package com.solberia.purchase.checkout.digipay;

public class TicketRequest {
}
