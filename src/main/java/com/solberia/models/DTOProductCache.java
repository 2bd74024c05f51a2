/*
 * Holds a product's cached detail record as filled from JSON. It covers identity, titles,
 * category, images, descriptive text, rating, price, offer and visibility flags, favourite and
 * notification state, video count, content description, and review and navigation data. Every
 * field is bound to a JSON key by @SerializedName, so Java names may differ from the keys without
 * changing the format. Accessors assign or return fields directly, with no validation, copying or
 * derived values.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DTOProductCache {

    @SerializedName("ProductId")
    private int productId;

    /**
     * FaTitle and EnTitle arrive under short keys but are stored as persianTitle and englishTitle;
     * renaming these fields does not affect the keys.
     */
    @SerializedName("FaTitle")
    private String persianTitle;

    @SerializedName("EnTitle")
    private String englishTitle;

    @SerializedName("CategoryId")
    private int categoryId;

    @SerializedName("ImagePaths")
    private BaseImagePath imagePaths;

    /**
     * The lower-case key pic3DView fills product3DViewPageUrl. Gson matches keys case-sensitively,
     * so the input must use this exact spelling for the field to be set.
     */
    @SerializedName("pic3DView")
    private String product3DViewPageUrl;

    @SerializedName("Brief")
    private String brief;

    @SerializedName("Description")
    private String description;

    @SerializedName("OfferFor")
    private String offerFor;

    @SerializedName("Rate")
    private int rate;

    @SerializedName("RateCounter")
    private int rateCounter;

    /**
     * These offer and visibility booleans default to false when their keys are missing, so a
     * missing key reads the same as an explicit false.
     */
    @SerializedName("IsSpecialOffer")
    private boolean isSpecialOffer;

    @SerializedName("IsIncredibleOffer")
    private boolean isIncredibleOffer;

    @SerializedName("Strengths")
    private String strengths;

    @SerializedName("Weaknesses")
    private String weaknesses;

    /**
     * minPrice is a boxed Long, so it stays null when the key is absent or null. Assigning
     * getMinPrice() to a long then throws NullPointerException, so callers need a null check
     * first.
     */
    @SerializedName("MinPrice")
    private Long minPrice;

    /**
     * IsFake keeps a capitalised Java name, unlike its neighbours, but the annotation sets the key
     * either way; isFake and setFake are its accessors.
     */
    @SerializedName("IsFake")
    private boolean IsFake;

    @SerializedName("IsExclusive")
    private boolean isExclusive;

    @SerializedName("OnlyForApplication")
    private boolean onlyForApplication;

    @SerializedName("OnlyForMembers")
    private boolean onlyForMembers;

    @SerializedName("LikeCounter")
    private int likeCounter;

    /**
     * isActive is an int, not a boolean, although the flags around it are booleans. Callers must
     * compare it as a number, and its getter is getIsActive.
     */
    @SerializedName("IsActive")
    private int isActive;

    @SerializedName("ExistStatus")
    private String existStatus;

    /**
     * The JSON key ShowType fills mainTitle, so getMainTitle and setMainTitle carry whatever
     * string the input sends as ShowType.
     */
    @SerializedName("ShowType")
    private String mainTitle;

    /**
     * The favourite flag, favoriteId and favoriteFolderId are independent fields. When the flag is
     * false, the two ids keep whatever value arrived, or 0 if their keys were absent.
     */
    @SerializedName("SavedInCurrentUserFavorite")
    private boolean SavedInCurrentUserFavorite;

    @SerializedName("FavoriteId")
    private int favoriteId;

    @SerializedName("FavoriteFolderId")
    private int favoriteFolderId;

    /**
     * hasNotification and notifierInfo are separate fields. The flag defaults to false, while
     * notifierInfo stays null unless its key is present, and nothing here ties one to the other,
     * so notifierInfo may be null even when the flag is true.
     */
    @SerializedName("HasNotification")
    private boolean hasNotification;

    @SerializedName("NotifierInfo")
    private NotifierInfo notifierInfo;

    /**
     * videoCount is 0 when its key is absent, which reads the same as a product with no videos.
     */
    @SerializedName("VideoCount")
    private int videoCount;

    @SerializedName("ContentDescription")
    private String contentDescription;

    @SerializedName("ContentDescriptionMode")
    private String contentDescriptionMode;

    @SerializedName("ReviewSourceObject")
    private ReviewSourceObject reviewSourceObject;

    /**
     * The singular key NavigationSource fills the list navigationSources. The list is handed out
     * and replaced by reference, so changes made through the getter's result show up in this
     * object.
     */
    @SerializedName("NavigationSource")
    private List<NavigationSource> navigationSources;



    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String categoryDescription) {
        this.contentDescription = categoryDescription;
    }

    public String getContentDescriptionMode() {
        return contentDescriptionMode;
    }

    public void setContentDescriptionMode(String contentDescriptionMode) {
        this.contentDescriptionMode = contentDescriptionMode;
    }

    public boolean isFake() {
        return IsFake;
    }

    public void setFake(boolean fake) {
        IsFake = fake;
    }

    public int getFavoriteFolderId() {
        return favoriteFolderId;
    }

    public void setFavoriteFolderId(int favoriteFolderId) {
        this.favoriteFolderId = favoriteFolderId;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getPersianTitle() {
        return persianTitle;
    }

    public void setPersianTitle(String persianTitle) {
        this.persianTitle = persianTitle;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public void setEnglishTitle(String englishTitle) {
        this.englishTitle = englishTitle;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public BaseImagePath getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(BaseImagePath imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getProduct3DViewPageUrl() {
        return product3DViewPageUrl;
    }

    public void setProduct3DViewPageUrl(String product3DViewPageUrl) {
        this.product3DViewPageUrl = product3DViewPageUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOfferFor() {
        return offerFor;
    }

    public void setOfferFor(String offerFor) {
        this.offerFor = offerFor;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRateCounter() {
        return rateCounter;
    }

    public void setRateCounter(int rateCounter) {
        this.rateCounter = rateCounter;
    }

    public boolean isSpecialOffer() {
        return isSpecialOffer;
    }

    public void setSpecialOffer(boolean specialOffer) {
        isSpecialOffer = specialOffer;
    }

    public String getStrengths() {
        return strengths;
    }

    public void setStrengths(String strengths) {
        this.strengths = strengths;
    }

    public String getWeaknesses() {
        return weaknesses;
    }

    public void setWeaknesses(String weaknesses) {
        this.weaknesses = weaknesses;
    }

    public Long getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Long minPrice) {
        this.minPrice = minPrice;
    }

    public int getLikeCounter() {
        return likeCounter;
    }

    public void setLikeCounter(int likeCounter) {
        this.likeCounter = likeCounter;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getExistStatus() {
        return existStatus;
    }

    public void setExistStatus(String existStatus) {
        this.existStatus = existStatus;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public boolean isSavedInCurrentUserFavorite() {
        return SavedInCurrentUserFavorite;
    }

    public void setSavedInCurrentUserFavorite(boolean savedInCurrentUserFavorite) {
        SavedInCurrentUserFavorite = savedInCurrentUserFavorite;
    }

    public boolean hasNotification() {
        return hasNotification;
    }

    public NotifierInfo getNotifierInfo() {
        return notifierInfo;
    }

    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }

    public void setNotifierInfo(NotifierInfo notifierInfo) {
        this.notifierInfo = notifierInfo;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public ReviewSourceObject getReviewSourceObject() {
        return reviewSourceObject;
    }

    public void setReviewSourceObject(ReviewSourceObject reviewSourceObject) {
        this.reviewSourceObject = reviewSourceObject;
    }

    public boolean isOnlyForApplication() {
        return onlyForApplication;
    }

    public void setOnlyForApplication(boolean onlyForApplication) {
        this.onlyForApplication = onlyForApplication;
    }

    public boolean isOnlyForMembers() {
        return onlyForMembers;
    }

    public void setOnlyForMembers(boolean onlyForMembers) {
        this.onlyForMembers = onlyForMembers;
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    public void setExclusive(boolean exclusive) {
        isExclusive = exclusive;
    }

    public boolean isIncredibleOffer() {
        return isIncredibleOffer;
    }

    public void setIncredibleOffer(boolean incredibleOffer) {
        isIncredibleOffer = incredibleOffer;
    }

    public List<NavigationSource> getNavigationSources() {
        return navigationSources;
    }

    public void setNavigationSources(List<NavigationSource> navigationSources) {
        this.navigationSources = navigationSources;
    }
}
