/*
 * Holds one shipment-packages response read by Gson: each field is filled from the JSON key named
 * in its SerializedName annotation, and the accessors only read or replace those values, with no
 * checks or conversion.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutShipmentPackages {
	/**
	 * Gson matches on the annotation string and not on the field name. Renaming a field is
	 * harmless, but changing a key breaks the mapping. A key absent from the JSON leaves the field
	 * at 0, false or null.
	 */
	@SerializedName("EchoShipNum")
	private int									echoShipNum;
	@SerializedName("IsValidBasket")
	private boolean								isValidBasket;
	@SerializedName("InCartOrOrder")
	private int									inCartOrOrder;
	@SerializedName("HasOneShipment")
	private boolean								hasOneShipment;
	@SerializedName("CloseDatetime")
	private String								closeDateTime;
	@SerializedName("ShipmentPackageModels")
	private List<CheckoutShipmentPackageModels>	shipmentPackageModels;
	@SerializedName("IsSendInvoice")
	private boolean								isSendInvoice;

	/**
	 * Returns the stored list itself, so a caller's changes to it show up here; it is null when
	 * the key was missing.
	 */
	public List<CheckoutShipmentPackageModels> getShipmentPackageModels() {
		return shipmentPackageModels;
	}

	public void setShipmentPackageModels(
			List<CheckoutShipmentPackageModels> shipmentPackageModels) {
		this.shipmentPackageModels = shipmentPackageModels;
	}

	public boolean isSendInvoice() {
		return isSendInvoice;
	}

	public void setSendInvoice(boolean sendInvoice) {
		isSendInvoice = sendInvoice;
	}

	public String getCloseDateTime() {
		return closeDateTime;
	}

	public void setCloseDateTime(String closeDateTime) {
		this.closeDateTime = closeDateTime;
	}

	public int getInCartOrOrder() {
		return inCartOrOrder;
	}

	public void setInCartOrOrder(int inCartOrOrder) {
		this.inCartOrOrder = inCartOrOrder;
	}

	public boolean isHasOneShipment() {
		return hasOneShipment;
	}

	public void setHasOneShipment(boolean hasOneShipment) {
		this.hasOneShipment = hasOneShipment;
	}


	public int getEchoShipNum() {
		return echoShipNum;
	}

	public void setEchoShipNum(int echoShipNum) {
		this.echoShipNum = echoShipNum;
	}

	public boolean isValidBasket() {
		return isValidBasket;
	}

	public void setValidBasket(boolean validBasket) {
		isValidBasket = validBasket;
	}
}
