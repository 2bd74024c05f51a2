/*
 * Gson data holder for one entry of the "MPGInfo" list in a checkout payment-method response. Each
 * field is bound to its JSON key by @SerializedName, and the getters and setters only read or
 * write that field.
 */
package com.solberia.purchase.payment.methods;

import com.google.gson.annotations.SerializedName;

public class CheckoutMpgGatewayView {
	
	@SerializedName("Title")
	private String Title;
	@SerializedName("CallbackUrl")
	private String CallbackUrl;
	@SerializedName("IconPath")
	private String IconPath;
	@SerializedName("PaymentToken")
	private String paymentToken;
	/**
	 * This is an int, so a response without "Id" leaves it at 0 rather than null.
	 */
	@SerializedName("Id")
	private int Id;
	
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCallbackUrl() {
		return CallbackUrl;
	}
	public void setCallbackUrl(String callbackUrl) {
		CallbackUrl = callbackUrl;
	}
	public String getIconPath() {
		return IconPath;
	}
	public void setIconPath(String iconPath) {
		IconPath = iconPath;
	}
	public String getPaymentToken() {
		return paymentToken;
	}
	public void setPaymentToken(String paymentToken) {
		this.paymentToken = paymentToken;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}

}
