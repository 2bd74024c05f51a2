/*
 * Gson data holder for one checkout payment method: its titles, an ordering value, a mobile flag
 * and four nested lists of bank gateway, bank account, bank card and MPG entries. Gson fills the
 * fields from the JSON keys named in @SerializedName. The accessors pass the values through
 * unchanged and add no checks or defaults.
 */
package com.solberia.purchase.payment.methods;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutUserPaymentMethods {
	
	@SerializedName("Id")
	private int id;
	@SerializedName("EnTitle")
	private String enTitle;
	@SerializedName("FaTitle")
	private String faTitle;
	@SerializedName("Row")
	private int row;
	@SerializedName("Description")
	private String description;
	/**
	 * This is a boxed Boolean, so it stays null when "IsActiveForMobile" is absent, and unboxing
	 * the getter's result in a condition then throws NullPointerException.
	 */
	@SerializedName("IsActiveForMobile")
	private Boolean isActiveForMobile;
	/**
	 * Each list stays null, not empty, when its key is missing from the JSON, so callers must
	 * check before iterating.
	 */
	@SerializedName("BanksGatewayInfo")
	private List<CheckoutGateWayInfo> banksGatewayInfo;
	@SerializedName("BanksAccountInfo")
	private List<CheckoutBanksAccountInfo> banksAccountInfo;
	@SerializedName("BanksCardInfo")
	private List<CheckoutBanksCardInfo> banksCardInfo;
	/**
	 * Gson parses each element of the "MPGInfo" array into a CheckoutMpgGatewayView.
	 */
	@SerializedName("MPGInfo")
	private List<CheckoutMpgGatewayView> mpgInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEnTitle() {
		return enTitle;
	}

	public void setEnTitle(String enTitle) {
		this.enTitle = enTitle;
	}

	public String getFaTitle() {
		return faTitle;
	}

	public void setFaTitle(String faTitle) {
		this.faTitle = faTitle;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the boxed field as it is, so the result can be null; the matching setter is
	 * setActiveForMobile.
	 */
	public Boolean isActiveForMobile() {
		return isActiveForMobile;
	}

	public void setActiveForMobile(Boolean isActiveForMobile) {
		this.isActiveForMobile = isActiveForMobile;
	}

	public List<CheckoutGateWayInfo> getBanksGatewayInfo() {
		return banksGatewayInfo;
	}

	public void setBanksGatewayInfo(List<CheckoutGateWayInfo> banksGatewayInfo) {
		this.banksGatewayInfo = banksGatewayInfo;
	}

	public List<CheckoutBanksAccountInfo> getBanksAccountInfo() {
		return banksAccountInfo;
	}

	public void setBanksAccountInfo(List<CheckoutBanksAccountInfo> banksAccountInfo) {
		this.banksAccountInfo = banksAccountInfo;
	}

	public List<CheckoutBanksCardInfo> getBanksCardInfo() {
		return banksCardInfo;
	}

	public void setBanksCardInfo(List<CheckoutBanksCardInfo> banksCardInfo) {
		this.banksCardInfo = banksCardInfo;
	}

	public List<CheckoutMpgGatewayView> getMpgInfo() {
		return mpgInfo;
	}

	public void setMpgInfo(List<CheckoutMpgGatewayView> mpgInfo) {
		this.mpgInfo = mpgInfo;
	}

}
