package com.solberia.widgets.recommendation;

import com.solberia.productlist.utils.PriceConverter;

/**
 * One product shown by the recommendation widget. Prices are in rials.
 */
public class RecommendedProduct {

    private int productId;
    private String title;
    private String imageUrl;
    private long currentPrice;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(long currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * The current price as shown to the user, converted to toman with its unit.
     */
    public String getCurrentPriceLabel() {
        return PriceConverter.getPriceLabel(currentPrice);
    }
}
