/*
 * Mutable data holder for one product: identifiers, titles, stock status, rating figures, text
 * sections, a minimum price, a like count and image paths. Each field has a matching getter and
 * setter that store and return values unchanged; nothing is validated or derived, and fields never
 * set keep Java defaults of zero, false or null.
 */
package com.solberia.models;

public class ProductItem {
    private int ProductId;
    private String FaTitle;
    private String EnTitle;
    /**
     * ExistStatus is free text; no set of allowed values is checked.
     */
    private String ExistStatus;
    private String Brief;
    /**
     * Rate and RateCounter are ints while OverallProductScore is a float; the class keeps no
     * relation between them.
     */
    private int Rate;
    private int RateCounter;
    private boolean IsSpecialOffer;
    private float OverallProductScore;
    /**
     * IsActive is an int rather than a boolean, so callers compare its value themselves; the class
     * gives no meaning to particular numbers.
     */
    private int IsActive;
    /**
     * Description, OfferFor, Strengths and Weaknesses are each a single string, with no list
     * structure imposed here.
     */
    private String Description;
    private String OfferFor;
    private String Strengths;
    private String Weaknesses;
    private String ImagePath;
    /**
     * MinPrice is held as text, unlike the long prices in IncredibleItem; any parsing or
     * formatting is left to callers.
     */
    private String MinPrice;
    private int LikeCounter;
    /**
     * Kept alongside the single ImagePath string; the two are set independently and nothing keeps
     * them in step.
     */
    private BaseImagePath ImagePaths;

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getRate() {
        return Rate;
    }

    public void setRate(int rate) {
        Rate = rate;
    }

    public int getRateCounter() {
        return RateCounter;
    }

    public void setRateCounter(int rateCounter) {
        RateCounter = rateCounter;
    }

    public boolean getIsSpecialOffer() {
        return IsSpecialOffer;
    }

    public void setIsSpecialOffer(boolean isSpecialOffer) {
        IsSpecialOffer = isSpecialOffer;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public String getFaTitle() {
        return FaTitle;
    }

    public void setFaTitle(String FaTitle) {
        this.FaTitle = FaTitle;
    }

    public String getEnTitle() {
        return this.EnTitle;
    }

    public void setEnTitle(String EnTitle) {
        this.EnTitle = EnTitle;
    }

    public String getBrief() {
        return this.Brief;
    }

    public void setBrief(String Brief) {
        this.Brief = Brief;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getOfferFor() {
        return this.OfferFor;
    }

    public void setOfferFor(String OfferFor) {
        this.OfferFor = OfferFor;
    }


    public  String getStrengths() {
        return this.Strengths;
    }

    public void setStrengths( String Strengths) {
        this.Strengths = Strengths;
    }

    public String getWeaknesses() {
        return this.Weaknesses;
    }

    public void setWeaknesses(String Weaknesses) {
        this.Weaknesses = Weaknesses;
    }

    public String getMinPrice() {
        return this.MinPrice;
    }

    public void setMinPrice(String MinPrice) {
        this.MinPrice = MinPrice;
    }

    public int getLikeCounter() {
        return this.LikeCounter;
    }

    public void setLikeCounter(int LikeCounter) {
        this.LikeCounter = LikeCounter;
    }

    public float getOverallProductScore() {
        return this.OverallProductScore;
    }

    public void setOverallProductScore(float OverallProductScore) {
        this.OverallProductScore = OverallProductScore;
    }

    
    public String getExistStatus() {
		return ExistStatus;
	}

	public void setExistStatus(String existStatus) {
		ExistStatus = existStatus;
	}

    public BaseImagePath getImagePaths() {
        return ImagePaths;
    }

    public void setImagePaths(BaseImagePath imagePaths) {
        ImagePaths = imagePaths;
    }

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
}
