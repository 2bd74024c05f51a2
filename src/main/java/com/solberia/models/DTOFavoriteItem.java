/*
 * Holds one favorite entry as Gson-mapped fields: a product id, titleFa and titleEn titles, a
 * showType string, a favorite id and a product image string. Each field has a plain getter and
 * setter.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOFavoriteItem {

    /**
     * productId and favoriteId are separate ints filled from separate keys. Nothing here links
     * them, and each reads 0 when its key is absent.
     */
    @SerializedName("ProductId")
    private int productId;
    @SerializedName("TitleFa")
    private String titleFa;
    @SerializedName("TitleEn")
    private String titleEn;
    /**
     * Kept as an unparsed string. No value is checked or restricted here.
     */
    @SerializedName("ShowType")
    private String showType;
    @SerializedName("FavoriteId")
    private int favoriteId;
    @SerializedName("ProductImage")
    private String productImage;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTitleFa() {
        return titleFa;
    }

    public void setTitleFa(String titleFa) {
        this.titleFa = titleFa;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
