/*
 * Mutable data holder for one promoted product entry: identifiers, a row index, a title, product
 * titles, a remaining time, discount and price amounts and image paths. Every field has a matching
 * getter and setter that store and return values unchanged, with no validation or derived values.
 */
package com.solberia.models;

public class IncredibleItem {
	private int Id;
	private int ProductId;
	private int Row;
    private String Title;
    private String ImagePath;
    private String ProductTitleFa;
    private String ProductTitleEn;
    /**
     * Kept as a float, so fractional seconds survive; nothing here counts it down or rejects
     * negative values.
     */
    private float RemainTimeSeconds;
    /**
     * Discount and Price are independent longs; neither is computed from the other.
     */
    private long Discount;
    private long Price;

    private BaseImagePath ImagePaths;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public int getRow() {
		return Row;
	}

	public void setRow(int row) {
		Row = row;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public String getProductTitleFa() {
		return ProductTitleFa;
	}

	public void setProductTitleFa(String productTitleFa) {
		ProductTitleFa = productTitleFa;
	}

	public String getProductTitleEn() {
		return ProductTitleEn;
	}

	public void setProductTitleEn(String productTitleEn) {
		ProductTitleEn = productTitleEn;
	}

	public float getRemainTimeSeconds() {
		return RemainTimeSeconds;
	}

	public void setRemainTimeSeconds(float remainTimeSeconds) {
		RemainTimeSeconds = remainTimeSeconds;
	}

	public long getDiscount() {
		return Discount;
	}

	public void setDiscount(long discount) {
		Discount = discount;
	}

	public long getPrice() {
		return Price;
	}

	public void setPrice(long price) {
		Price = price;
	}

	public BaseImagePath getImagePaths() {
		return ImagePaths;
	}

	public void setImagePaths(BaseImagePath imagePaths) {
		ImagePaths = imagePaths;
	}

}
