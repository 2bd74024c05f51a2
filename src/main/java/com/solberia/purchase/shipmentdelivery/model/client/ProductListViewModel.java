/*
 * Plain holder of one product line: product id, seller, price, color name and hex, size, image URL
 * and count, with plain accessors. Unlike ItemList, which holds Price as a long, it keeps price as
 * a String and does no arithmetic on it.
 */
package com.solberia.purchase.shipmentdelivery.model.client;

public class ProductListViewModel {

    private int productId;
    private String seller;
    /**
     * price is text, so sorting or summing needs it parsed back to a number first.
     */
    private String price;
    private String color;
    private String colorHex;
    private String size;
    private String imageUrl;
    /**
     * count starts at 0 and takes any int, negatives included, since setCount does no checks.
     */
    private int count;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
