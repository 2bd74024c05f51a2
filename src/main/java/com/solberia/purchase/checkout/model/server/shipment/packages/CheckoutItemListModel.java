/*
 * Gson model holding six response keys for one item: SellerName, Price, ColorTitle, SizeTitle,
 * MainImage and Count, with plain accessors and no logic. ItemList reads the same six keys plus
 * ProductId, SellerId, InvoiceStatus and ColorHex, and can also travel in a Parcel.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

import com.google.gson.annotations.SerializedName;

public class CheckoutItemListModel {

    @SerializedName("SellerName")
    private String sellerName;

    @SerializedName("Price")
    private long price;

    @SerializedName("ColorTitle")
    private String colorTitle;

    @SerializedName("SizeTitle")
    private String sizeTitle;

    @SerializedName("MainImage")
    private String mainImage;

    /**
     * Count is an int and Price a long; keys absent from the response leave them at 0 and the
     * string fields at null.
     */
    @SerializedName("Count")
    private int count;

    public String getSellerName()
    {
        return sellerName;
    }

    public void setSellerName(String sellerName)
    {
        this.sellerName = sellerName;
    }

    public long getPrice()
    {
        return price;
    }

    public void setPrice(long price)
    {
        this.price = price;
    }

    public String getColorTitle()
    {
        return colorTitle;
    }

    public void setColorTitle(String colorTitle)
    {
        this.colorTitle = colorTitle;
    }

    public String getSizeTitle()
    {
        return sizeTitle;
    }

    public void setSizeTitle(String sizeTitle)
    {
        this.sizeTitle = sizeTitle;
    }

    public String getMainImage()
    {
        return mainImage;
    }

    public void setMainImage(String mainImage)
    {
        this.mainImage = mainImage;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
