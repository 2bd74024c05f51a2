package com.solberia.xei.analytics.emarsys.shopitems;

/**
 * A product as the recommender knows it: in the shared cart (id and unit price) or in a
 * recommendation result.
 */
public class Item {

    private String itemID;
    private double price;
    private String title = "";
    private String image = "";
    private String originalImage = "";
    private boolean fresh;

    public Item() {
    }

    /** A recommended product. */
    public Item(String title, String image, boolean fresh) {
        this.title = title;
        this.image = image;
        this.fresh = fresh;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public boolean isFresh() {
        return fresh;
    }
}
