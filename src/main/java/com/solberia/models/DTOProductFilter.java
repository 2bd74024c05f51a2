/*
 * Plain holder for one product entry in a filtered listing: a category title, product id, two
 * title strings, image paths, stock status text, a cached minimum price, like and rate figures, a
 * special-offer flag and the product's colors. Each getter returns the stored reference itself, so
 * the color list and image object are shared with whoever set them. There are no constructors,
 * checks or derived values. Fields keep Java defaults (null, 0, false) until they are set.
 */
package com.solberia.models;

import com.solberia.cart.addtocart.model.DTOColor;

import java.util.List;

public class DTOProductFilter {
    private String CategoryTitle;

    private int ProductId;
    private String ProductFaTitle;
    private String ProductEnTitle;

    private BaseImagePath ProductImagePaths;
    private String ProductExistStatus;
    /**
     * The price is a primitive long and the like and rate counts are primitives too, so a missing
     * price reads as 0, not null. Callers cannot tell an absent price from a zero one.
     */
    private long ProductCacheMinPrice;
    private int ProductCacheLikeCounter;
    private long ProductCacheRate;
    private int RateCounter;
    private boolean IsSpecialOffer;
    /**
     * Stored and returned as the same list instance, so changing the list obtained from the getter
     * changes this object.
     */
    private List<DTOColor> ProductColors;

    public String getCategoryTitle() {
        return CategoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        CategoryTitle = categoryTitle;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductFaTitle() {
        return ProductFaTitle;
    }

    public void setProductFaTitle(String productFaTitle) {
        ProductFaTitle = productFaTitle;
    }

    public String getProductEnTitle() {
        return ProductEnTitle;
    }

    public void setProductEnTitle(String productEnTitle) {
        ProductEnTitle = productEnTitle;
    }

    public BaseImagePath getProductImagePaths() {
        return ProductImagePaths;
    }

    public void setProductImagePaths(BaseImagePath productImagePaths) {
        ProductImagePaths = productImagePaths;
    }

    public String getProductExistStatus() {
        return ProductExistStatus;
    }

    public void setProductExistStatus(String productExistStatus) {
        ProductExistStatus = productExistStatus;
    }

    public long getProductCacheMinPrice() {
        return ProductCacheMinPrice;
    }

    public void setProductCacheMinPrice(long productCacheMinPrice) {
        ProductCacheMinPrice = productCacheMinPrice;
    }

    public int getProductCacheLikeCounter() {
        return ProductCacheLikeCounter;
    }

    public void setProductCacheLikeCounter(int productCacheLikeCounter) {
        ProductCacheLikeCounter = productCacheLikeCounter;
    }

    public long getProductCacheRate() {
        return ProductCacheRate;
    }

    public void setProductCacheRate(long productCacheRate) {
        ProductCacheRate = productCacheRate;
    }

    public int getRateCounter() {
        return RateCounter;
    }

    public void setRateCounter(int rateCounter) {
        RateCounter = rateCounter;
    }

    public boolean isIsSpecialOffer() {
        return IsSpecialOffer;
    }

    public void setIsSpecialOffer(boolean isSpecialOffer) {
        IsSpecialOffer = isSpecialOffer;
    }

    public List<DTOColor> getProductColors() {
        return ProductColors;
    }

    public void setProductColors(List<DTOColor> productColors) {
        ProductColors = productColors;
    }
}
