/*
 * Search result entry holding two titles given at construction and an image URL.
 */
package com.solberia.models;

public class MOMIRSearch {
	private String engTitle;
	private String faTitle;
	/**
	 * Every new instance starts with this same fixed URL until setImgURL replaces it.
	 */
	private String imgURL = "http://files.example/Image/Product/150/sample-product.jpg";

	public MOMIRSearch(String engTitle, String faTitle) {
		super();
		this.engTitle = engTitle;
		this.faTitle = faTitle;
	}

	public String getEngTitle() {
		return engTitle;
	}

	public void setEngTitle(String engTitle) {
		this.engTitle = engTitle;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getFaTitle() {
		return faTitle;
	}

	public void setFaTitle(String faTitle) {
		this.faTitle = faTitle;
	}

}
