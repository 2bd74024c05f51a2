/*
 * Callbacks for opening Digipay with a payment token, or for opening the summary page.
 */
package com.solberia.purchase.payment.methods;

public interface PaymentInterface {
	void loadDigipay(String paymentToken, int Id);
	void loadSummaryPage(int Id, boolean TypeSendNext);
}
