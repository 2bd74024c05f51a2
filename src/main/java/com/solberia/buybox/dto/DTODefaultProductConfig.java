/*
 * Gson fills this object from a JSON object: a config number, lists of colors and sizes, and one
 * nested DTOProductConfigWithRating. Each setter stores the reference it gets and each getter
 * returns that same reference, so callers share the lists rather than copies.
 */
package com.solberia.buybox.dto;

import com.solberia.cart.addtocart.model.DTOColor;
import com.solberia.cart.addtocart.model.DTOSize;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTODefaultProductConfig {

    @SerializedName("ConfigNum")
    private int configNum;
    @SerializedName("Colors")
    private ArrayList<DTOColor> colors;
    @SerializedName("Sizes")
    private ArrayList<DTOSize> sizes;
    /**
     * The JSON key ConfigViewModel differs from the field name. Renaming the key breaks
     * deserialization, while the Java field can be renamed freely.
     */
    @SerializedName("ConfigViewModel")
    private DTOProductConfigWithRating productConfig;

    public DTOProductConfigWithRating getProductConfig() {

        return productConfig;
    }

    public void setProductConfig(DTOProductConfigWithRating productConfig) {
        this.productConfig = productConfig;
    }

    public int getConfigNum() {
        return configNum;
    }

    public void setConfigNum(int configNum) {
        this.configNum = configNum;
    }

    public ArrayList<DTOColor> getColors() {
        return colors;
    }

    public void setColors(ArrayList<DTOColor> colors) {
        this.colors = colors;
    }

    public ArrayList<DTOSize> getSizes() {
        return sizes;
    }

    public void setSizes(ArrayList<DTOSize> sizes) {
        this.sizes = sizes;
    }
}
