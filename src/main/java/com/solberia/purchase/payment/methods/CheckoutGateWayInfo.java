/*
 * Binds the keys Id, Title, ImageThumbUrl and IsMpg to fields with plain accessors.
 */
package com.solberia.purchase.payment.methods;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one bank gateway of the InternetCash payment method.
 */
public class CheckoutGateWayInfo {

	@SerializedName("Id")
	private int id;
	@SerializedName("Title")
	private String title;
	@SerializedName("ImageThumbUrl")
	private String imageThumbUrl;
	/**
	 * The field is named isMpg, so its accessors are isMpg() and setMpg(); Gson still matches it
	 * by the IsMpg key, and a missing key leaves false.
	 */
	@SerializedName("IsMpg")
	private boolean isMpg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageThumbUrl() {
		return imageThumbUrl;
	}

	public void setImageThumbUrl(String imageThumbUrl) {
		this.imageThumbUrl = imageThumbUrl;
	}

	public boolean isMpg() {
		return isMpg;
	}

	public void setMpg(boolean mpg) {
		isMpg = mpg;
	}
}
