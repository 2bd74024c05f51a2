/*
 * Models one product offered for popular comparison: its id and activity code, Persian and English
 * titles, text sections, rating counts, price, score, stock status and images. No field has a
 * @SerializedName, so under Gson's default naming each key equals its capitalised field name.
 * Every accessor simply assigns or returns its field.
 */
package com.solberia.models;

public class DTOPopularCompare {

    private int ProductId;
    /**
     * IsActive is an int, while IsSpecialOffer and IsFresh are booleans, so code testing activity
     * must compare a number rather than read a flag.
     */
    private int IsActive;
    private String FaTitle;
    private String EnTitle;
    private String Brief;
    private String Description;
    private String OfferFor;
    private int Rate;
    private int RateCounter;
    private boolean IsSpecialOffer;
    private String Strengths;
    private String Weaknesses;
    /**
     * MinPrice is a String here, whereas DTOProductCache holds MinPrice as a Long. Price
     * arithmetic on this class needs parsing first, and copying a price between the two classes
     * needs a conversion.
     */
    private String MinPrice;
    private int LikeCounter;
    /**
     * OverallProductScore is a float and can hold fractions, unlike the int Rate and RateCounter
     * fields.
     */
    private float OverallProductScore;
    private String ExistStatus;
    /**
     * Two image fields exist side by side: ImagePaths holds a BaseImagePath object and ImagePath a
     * single String. They are set and read independently, and nothing here keeps them in step.
     */
    private BaseImagePath ImagePaths;
    private String ImagePath;
    private boolean IsFresh;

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

    /**
     * Unlike isFresh below, this boolean accessor uses a get prefix, so callers must use
     * getIsSpecialOffer.
     */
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
        return EnTitle;
    }

    public void setEnTitle(String EnTitle) {
        this.EnTitle = EnTitle;
    }

    public String getBrief() {
        return Brief;
    }

    public void setBrief(String Brief) {
        this.Brief = Brief;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getOfferFor() {
        return OfferFor;
    }

    public void setOfferFor(String OfferFor) {
        this.OfferFor = OfferFor;
    }

    public String getStrengths() {
        return Strengths;
    }

    public void setStrengths(String Strengths) {
        this.Strengths = Strengths;
    }

    public String getWeaknesses() {
        return Weaknesses;
    }

    public void setWeaknesses(String Weaknesses) {
        this.Weaknesses = Weaknesses;
    }

    public String getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(String MinPrice) {
        this.MinPrice = MinPrice;
    }

    public int getLikeCounter() {
        return LikeCounter;
    }

    public void setLikeCounter(int LikeCounter) {
        this.LikeCounter = LikeCounter;
    }

    public float getOverallProductScore() {
        return OverallProductScore;
    }

    public void setOverallProductScore(float OverallProductScore) {
        this.OverallProductScore = OverallProductScore;
    }

    public String getExistStatus() {
        return ExistStatus;
    }

    public void setExistStatus(String ExistStatus) {
        this.ExistStatus = ExistStatus;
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

    public boolean isFresh() {
        return IsFresh;
    }

    public void setFresh(boolean fresh) {
        IsFresh = fresh;
    }
}
